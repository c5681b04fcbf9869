/*
 * Deletes either a thread or a single message, whichever the caller's full URL names; the answer
 * is read as a DeleteBean.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.DeleteBean;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Url;

/** DELETE {lang}/threads/{threadId}?token=.. or {lang}/threads/messages/{messageId}?token=.. */
public interface DeleteCommentAPI {
    @DELETE
    Call<DeleteBean> PostAPI(@Url String url);
}
