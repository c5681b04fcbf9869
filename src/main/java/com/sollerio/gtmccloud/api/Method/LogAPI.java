/*
 * Retrofit declaration shared by two endpoints: the caller picks the path through @Url and sends
 * the user id as a form field; the reply is read as a LoginBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** POST auth/{login|logout}/log: logs a user's login or logout (the callers pass the user id). */
public interface LogAPI {
    @FormUrlEncoded
    @POST
    Call<LoginBean> getAndroidInfo(@Url String url, @Field("user_id") String userId);
}
