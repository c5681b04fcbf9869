/*
 * Retrofit declaration of one form-encoded POST; the three values go in the body as the fields
 * named in the annotations, and the reply is a LoginBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** POST auth/login with the account, the password and the FCM token. */
public interface HomeLoginAPI {
    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginBean> getAndroidInfo(@Field("account") String account, @Field("password") String password,
                                   @Field("firebase_token") String firebaseToken);
}
