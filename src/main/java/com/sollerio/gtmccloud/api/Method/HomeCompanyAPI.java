/*
 * Retrofit declaration whose caller builds the full URL with its query through @Url; the reply is
 * parsed into a HomeCompanyBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.HomeCompanyBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET company/info/?device=..&lang=..&user_id=..: the company's switches and update flags. */
public interface HomeCompanyAPI {
    @GET
    Call<HomeCompanyBean> getAndroidInfo(@Url String url);
}
