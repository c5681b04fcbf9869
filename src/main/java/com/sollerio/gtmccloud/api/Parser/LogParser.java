package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;
import com.sollerio.gtmccloud.api.Method.LogAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a request to the login and logout log endpoint and reports back only on network failure.
 * A received response, whether successful or not, produces no callback.
 */
public class LogParser {
    private LoginParser.OnCallBackListener listener;
    public LogParser(final String action, final String userId){

        // For example, the action "login" gives the relative path "auth/login/log".
        String LogUrl = "auth/"+action + "/log";
        LogAPI API = RRetrofit.create(LogAPI.class);
        Call<LoginBean> call = API.getAndroidInfo(LogUrl,userId);
        call.enqueue(new Callback<LoginBean>(){
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {

            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // The listener must be set before the request fails. Only the result argument is
                // filled; the other six are always null.
                if(listener!=null)
                    listener.onApiCallBack("disconnect",null,null,null,null,null,null);
            }

        });

    }

    public interface OnCallBackListener{
        public void onApiCallBack(String result , String token , String email, String name, String userId, String file_url, String role);
    }
    /**
     * This takes LoginParser's listener type, so both parsers share one callback shape.
     */
    public void setCallBackListener(LoginParser.OnCallBackListener listener) {
        this.listener = listener;
    }


}
