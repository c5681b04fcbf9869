/*
 * Sends a thread's audience as a multipart post. Each RequestBody in a list goes out as its own
 * part under the same bracketed name, so an empty list sends no part of that name. The answer has
 * the same shape as a posted comment.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/** POST {lang}/threads/{threadId}?token=..: the thread's audience, its groups and its people. */
public interface PostChangePermissionAPI {
    @Multipart
    @POST
    Call<PostCommentBean> PostAPI(@Url String url, @Part("group_recipients[]") List<RequestBody> groups,
                                  @Part("recipients[]") List<RequestBody> people);
}
