/*
 * Sends one request as soon as the object is built, passing the schedule id and the user id to
 * AdsReadedAPI in that order, which is the reverse of the constructor's parameter order. The
 * outcome reaches the listener as one of three strings: "disconnect" when the call fails at the
 * transport level, "isSuccess" for a 2xx response and "isError" for any other response. The
 * response body is never read.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.api.Bean.AdBean;
import com.sollerio.gtmccloud.api.Method.AdsReadedAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsReadedParser {

    private OnCallBackListener listener;

    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnCallBackListener {
        void onApiCallBack(String adStatus);
    }

    /**
     * The request is enqueued inside the constructor, so setCallBackListener must run before the
     * asynchronous callback arrives; if the listener is still null then, the outcome is dropped.
     */
    public AdsReadedParser(String userid, String adScheduleId) {
        AdsReadedAPI service = RRetrofit.create(AdsReadedAPI.class);
        Call<AdBean> get = service.getAndroidInfo(adScheduleId, userid);
        get.enqueue(new Callback<AdBean>() {

            @Override
            public void onFailure(Call<AdBean> call, Throwable t) {
                if (listener != null) {
                    listener.onApiCallBack("disconnect");
                }
            }

            @Override
            public void onResponse(Call<AdBean> call, Response<AdBean> response) {
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onApiCallBack("isSuccess");
                    }
                } else {
                    if (listener != null) {
                        listener.onApiCallBack("isError");
                    }

                }
            }

        });

    }
}
