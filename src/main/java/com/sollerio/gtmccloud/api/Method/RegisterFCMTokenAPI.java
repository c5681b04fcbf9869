/*
 * Retrofit declaration of one form-encoded POST whose path is passed through @Url; the token and
 * device kind travel as form fields, and the reply is a RegistFCMBeam.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** POST fcm/register: the device's FCM token and its kind (android or android_pad). */
public interface RegisterFCMTokenAPI {
    @FormUrlEncoded
    @POST
    Call<RegistFCMBeam> RegisterAPI(@Field("fcm_token") String token, @Field("device") String device, @Url String url);
}
