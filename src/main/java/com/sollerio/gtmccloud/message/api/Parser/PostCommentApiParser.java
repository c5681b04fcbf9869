/*
 * Posts a comment to {lang}/threads/{threadId}?token=... through PostCommentAPI. The comment's
 * text and the group and participant IDs it is addressed to each go as text/plain parts. run()
 * builds the parts, enqueues the call and returns. The result reaches the OnCallBackListener as
 * one of the strings "isSuccess", "isError" or "disconnect", so callers compare strings rather
 * than receive separate calls.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;
import com.sollerio.gtmccloud.message.api.Method.PostCommentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentApiParser implements Runnable {
    private OnCallBackListener listener;
    private String threadId;
    private String content;

    /**
     * Either list may be null, and a null list is then sent as an empty list of parts. A list
     * holding 3 and 8 gives two parts, "3" and "8".
     */
    ArrayList<Integer> groupIds;
    ArrayList<Integer> participantIds;

    public PostCommentApiParser(Activity activity, String threadId, String content, ArrayList<Integer> groupIds, ArrayList<Integer> participantIds) {
        this.threadId = threadId;
        this.content = content;
        this.groupIds = groupIds;
        this.participantIds = participantIds;
    }

    @Override
    public void run() {
        String API_URL;
        String now_lang = Hawk.get("now_unit_lang","");
        // Any stored language other than "tw", including the empty default, becomes "en".
        if(now_lang.equals("tw")){
            now_lang = "tw";
        }else {
            now_lang = "en";
        }
        API_URL = now_lang + "/threads/" + threadId + "?token=" + Hawk.get("token");


        //call
        PostCommentAPI retrofitr = RRetrofit.create(PostCommentAPI.class);

        RequestBody contentBody = RequestBody.create(MediaType.parse("text/plain"), content);

        List<RequestBody> groupBodies = new LinkedList<>();
        if (groupIds != null) {
            for (Integer i : groupIds) {
                groupBodies.add(toTextBody(i + ""));
            }
        }

        List<RequestBody> userBodies = new LinkedList<>();
        if (participantIds != null) {
            for (Integer i : participantIds) {
                userBodies.add(toTextBody(i + ""));
            }
        }

        // Each of the three bodies goes in its own argument: the text, then the group parts, then
        // the user parts.
        Call<PostCommentBean> PostCommentCall = retrofitr.PostAPI(API_URL, contentBody, groupBodies, userBodies);

        PostCommentCall.enqueue(new Callback<PostCommentBean>() {
            //Fail
            @Override
            public void onFailure(Call<PostCommentBean> call, Throwable t) {
                // Every transport failure, such as a missing network or a timeout, is reported as
                // "disconnect".
                listener.onApiCallBack("disconnect");
            }

            //Success
            @Override
            public void onResponse(@NonNull Call<PostCommentBean> call, Response<PostCommentBean> response) {

                // A 2xx answer is reported as "isSuccess", an error status (the thread deleted, the
                // user no longer allowed) as "isError", and a transport error as "disconnect". The
                // listener is called without a null check, so set it before run().
                listener.onApiCallBack(response.isSuccessful() ? "isSuccess" : "isError");

            }
        });
    }


    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;

    }


    /**
     * Turns one ID string into a text/plain part for the group and user lists.
     */
    private RequestBody toTextBody(String text) {

        return RequestBody.create(MediaType.parse("text/plain"), text);

    }


    public interface OnCallBackListener {
        void onApiCallBack(String result);
    }
}
