/*
 * Retrofit declaration whose caller builds the device-specific path and query and passes it
 * through @Url; the reply is a HomeGroupsBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.GroupApi.HomeGroupsBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET group/{phone|pad_ios|pad_android}/info?..: the units and their buttons. */
public interface HomeGroupAPI {
    @GET
    Call<HomeGroupsBean> getAndroidInfo(@Url String url);
}
