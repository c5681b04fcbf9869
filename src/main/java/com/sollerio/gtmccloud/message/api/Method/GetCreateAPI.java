/*
 * Fetches the groups and people a new thread can be sent to; the whole URL, token included, comes
 * from the caller.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.GetCreate.CreateBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET tw/threads/create?token=..: the groups and people a thread can be addressed to. */
public interface GetCreateAPI {
    @GET
    Call<CreateBean> getAndroidInfo(@Url String url);
}
