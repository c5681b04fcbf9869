/*
 * Sets a thread's status by posting a single multipart part named status_id. The caller wraps the
 * number as a RequestBody and builds the whole URL, token included.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus.PostChangeStatusBean;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/** POST {lang}/threads/{threadId}?token=..: the thread's new status (1..6). */
public interface PostChangeStatusAPI {
    @Multipart
    @POST
    Call<PostChangeStatusBean> PostAPI(@Url String url, @Part("status_id") RequestBody status);
}
