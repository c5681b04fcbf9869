/*
 * Retrofit declaration of one form-encoded call; the path is resolved against the Retrofit
 * instance's base URL, and the reply is parsed into an AdBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.AdBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** POST ads/readed: the user has seen the pushed ad of this schedule. */
public interface AdsReadedAPI {
    @FormUrlEncoded
    @POST("ads/readed")
    Call<AdBean> getAndroidInfo(@Field("ad_schedule_id") String adScheduleId, @Field("user_id") String userId);
}
