/*
 * Posts a comment to a thread as multipart. The text goes in the message part. Each group id and
 * each person id goes as its own part under group_recipients[] and recipients[], so an empty list
 * adds nothing. The whole URL comes from the caller.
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

/** POST {lang}/threads/{threadId}?token=..: a comment, to the thread's groups and people. */
public interface PostCommentAPI {
    @Multipart
    @POST
    Call<PostCommentBean> PostAPI(@Url String url, @Part("message") RequestBody content,
                                  @Part("group_recipients[]") List<RequestBody> groupIds,
                                  @Part("recipients[]") List<RequestBody> userIds);
}
