/*
 * Logs a user in by sending the account, password and the app's FCM token to the login endpoint
 * asynchronously. When the reply carries a token, the token and user fields are written to Hawk
 * and then passed to the listener. Every outcome is reported as one result code: "isSuccess",
 * "account_disabled", "password_error" or "disconnect". The request starts inside the constructor.
 * The listener field is read only when a callback runs, so a listener set after construction but
 * before the reply arrives still receives it.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;
import com.sollerio.gtmccloud.api.Bean.Login.User;
import com.sollerio.gtmccloud.api.Method.HomeLoginAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *処理前、token入る
 *処理後、取得User Information
 */
public class LoginParser {
    /**
     * Null until setCallBackListener is called; each callback checks it and reports nothing while
     * it is null.
     */
    private OnCallBackListener listener;
    public LoginParser(final String account, final String password){
        HomeLoginAPI HomeAPI = RRetrofit.create(HomeLoginAPI.class);
        //firebaseToken　FCM 入力
        Call<LoginBean> call = HomeAPI.getAndroidInfo(account,password, GtmcApplication.firebaseToken);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if(response.isSuccessful()) {
                    // A null body also enters this branch through the short-circuit. A body with a
                    // null token goes on to the message checks below.
                    if(response.body() == null || response.body().getToken()!=null) {
                        // An empty body, or a token with a failed status, is treated as
                        // "disconnect", and nothing is stored.
                        if (response.body() == null || !response.isSuccessful()) {
                            if(listener!=null)
                                listener.onApiCallBack("disconnect", null, null, null, null, null, null);
                            return;
                        }
                        // At this point the body and its token are non-null. Each user field is
                        // stored under its own Hawk key before the listener runs, so a listener
                        // that reads Hawk sees the new values. The actual user id is turned into a
                        // string by appending "".
                        User data = response.body().getUser();
                        Hawk.put("token", response.body().getToken());
                        Hawk.put("name", data.getName());
                        Hawk.put("email", data.getEmail());
                        Hawk.put("userid", data.getActualUserId() + "");
                        Hawk.put("file_url", data.getFileUrl());
                        Hawk.put("role", data.getRole());
                        if (listener != null)
                            listener.onApiCallBack("isSuccess", response.body().getToken(), data.getEmail(), data.getName(), data.getActualUserId() + "",data.getFileUrl(),data.getRole());

                    }else if (response.body().getMessage()!=null){
                        // The message is matched exactly against two fixed server texts. Any other
                        // non-null message sends no callback at all.
                        if (response.body().getMessage().equals("此帳號已停用")){
                            if (listener != null)
                                listener.onApiCallBack("account_disabled",null, null, null, null, null,null);
                        }else if(response.body().getMessage().equals("您輸入帳號及密碼有誤")){
                            if (listener != null)
                                listener.onApiCallBack("password_error",null, null, null, null, null,null);
                        }
                    }else {
                        // A 2xx reply with neither a token nor a message is reported as
                        // "disconnect".
                        if (listener != null)
                            listener.onApiCallBack("disconnect",null, null, null, null, null,null);
                    }
                }else {
                    // A non-2xx HTTP status is reported as "password_error", not "disconnect".
                    if (listener != null)
                        listener.onApiCallBack("password_error",null, null, null, null, null,null);
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // Network or conversion failures have no reply body, so only the result code is
                // sent.
                if(listener!=null)
                    listener.onApiCallBack("disconnect",null, null, null, null, null,null);
            }

        });
    }






    /**
     * Only the "isSuccess" call fills the six user arguments; every other result code passes them
     * as null.
     */
    public interface OnCallBackListener{
        public void onApiCallBack(String result , String token , String email, String name, String userId, String file_url, String role);
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }


}
