/*
 * Fetches one thread with its messages and audience; the caller builds the whole URL, token
 * included, and passes it as the @Url.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET {lang}/threads/{threadId}?token=..: a thread with its messages and audience. */
public interface GetCommentAPI {
    @GET
    Call<CommentBean> getAndroidInfo(@Url String url);
}
