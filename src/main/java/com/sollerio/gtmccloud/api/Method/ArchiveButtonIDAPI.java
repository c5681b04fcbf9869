/*
 * Retrofit declaration whose caller passes the whole relative or absolute URL, query included,
 * through @Url; the reply becomes an ArchiveButtonBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.archive.model.ArchiveButtonBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET app/button/{id}?user_id=..&firebase_token=..: the archive tree of a button. */
public interface ArchiveButtonIDAPI {
    @GET
    Call<ArchiveButtonBean> getAndroidInfo(@Url String url);
}
