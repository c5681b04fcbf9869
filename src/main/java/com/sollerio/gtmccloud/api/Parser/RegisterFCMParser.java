/*
 * Registers the app's FCM token with the backend as an "android" device. It builds its own
 * Retrofit instance from GtmcApplication.baseurl with a Gson converter. When the token is empty,
 * no request is made. Only a network failure reaches the listener, as false; a reply of any status
 * produces no callback.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.content.Context;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;
import com.sollerio.gtmccloud.api.Method.RegisterFCMTokenAPI;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterFCMParser {
    private OnCallBackListener listener;

    public RegisterFCMParser(Context context){
        // With an empty token the constructor returns before any client is built, so the listener
        // is never called.
        if (GtmcApplication.firebaseToken.isEmpty()){
            return;
        }
        // A separate OkHttpClient and Retrofit are created on each construction instead of using
        // RRetrofit.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GtmcApplication.baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();
        RegisterFCMTokenAPI fcmTokenAPI =       retrofit.create(RegisterFCMTokenAPI.class);
        Call<RegistFCMBeam> call =  fcmTokenAPI.RegisterAPI(GtmcApplication.firebaseToken,"android","fcm/register");
        call.enqueue(new Callback<RegistFCMBeam>() {
            @Override
            public void onResponse(Call<RegistFCMBeam> call, Response<RegistFCMBeam> response) {
                if(response.isSuccessful()){
                    return;
                }
            }

            @Override
            public void onFailure(Call<RegistFCMBeam> call, Throwable t) {
                // This is the only place the listener is called.
                if (listener!=null)listener.onApiCallBack(false);
            }




        });

    }

    public interface OnCallBackListener {
        void onApiCallBack(boolean isOk);
    }

    public void setCallBackListener(OnCallBackListener listener){
        this.listener = listener;
    }
}
