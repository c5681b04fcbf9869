/*
 * Responds to a token refresh by asking FirebaseMessaging for the current token. It stores that
 * token in the static GtmcApplication.firebaseToken and registers it with the server. The device
 * type sent is "android_pad" when StaticMethodPack.isPad reports a tablet and "android" otherwise.
 * Registration goes through a Retrofit client from RRetrofit and runs asynchronously.
 */
package com.sollerio.gtmccloud.firebase_service;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;
import com.sollerio.gtmccloud.api.Method.RegisterFCMTokenAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token argument is not read. The value stored and registered is whatever getToken()
        // returns when it completes.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed lookup ends here, leaving the stored token and the server
                    // registration unchanged.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String newToken = task.getResult();
                    GtmcApplication.firebaseToken = newToken;
                    registerTokenWithServer(newToken);
                });


    }

    private void registerTokenWithServer(String token) {
        String device_system = "android";
        boolean isPad = StaticMethodPack.isPad(getApplicationContext());

        if (isPad) {
            device_system = "android_pad";
        } else {
            device_system = "android";
        }

        RegisterFCMTokenAPI api = RRetrofit.create(RegisterFCMTokenAPI.class);
        Call<RegistFCMBeam> call = api.RegisterAPI(token, device_system, "fcm/register");

        // enqueue returns at once. Both callbacks are empty, so a failed registration is neither
        // reported nor retried.
        call.enqueue(new Callback<RegistFCMBeam>() {
            @Override
            public void onResponse(Call<RegistFCMBeam> call, Response<RegistFCMBeam> response) {
            }

            @Override
            public void onFailure(Call<RegistFCMBeam> call, Throwable t) {
            }
        });

    }
}
