/*
 * Fetches one thread with its messages and participant lists from
 * {lang}/threads/{threadId}?token=... and hands the result to an OnCallBackListener set through
 * setCallBackListener. run() stores the enqueued Call in the call field so that cancel() can stop
 * it later. A cancel() made before run() does nothing, because the field is still null then. The
 * answer leads to one of three outcomes: onSuccess with the body and both ID lists, delete() when
 * the body reports no query results, or failure().
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.api.Method.GetCommentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCommentApiParser implements Runnable {
    private OnCallBackListener listener;
    /**
     * This field is reassigned on every run(), so cancel() only reaches the most recent request.
     */
    Call<CommentBean> call;

    private String threadId;


    public GetCommentApiParser(Activity activity, String threadId) {
        this.threadId = threadId;
    }

    public void cancel(){
        if (call != null){
            call.cancel();
        }
    }

    @Override
    public void run() {


        String API_URL;
        String now_lang = Hawk.get("now_unit_lang","");
        if(now_lang.equals("tw")){
            now_lang = "tw";
        }else {
            now_lang = "en";
        }
        API_URL = now_lang + "/threads/" + threadId + "?token=" + Hawk.get("token");
        //call
        GetCommentAPI retrofitr = RRetrofit.create(GetCommentAPI.class);

        call = retrofitr.getAndroidInfo(API_URL);

        //実行のResponse
        call.enqueue(new Callback<CommentBean>() {
            //Fail
            @Override
            public void onFailure(Call<CommentBean> call, Throwable t) {
                // A cancel() is the caller's own doing; other transport errors are failures.
                if (listener != null && !call.isCanceled()) {
                    listener.failure();
                }
            }
            //Success
            @Override
            public void onResponse(@NonNull Call<CommentBean> call, Response<CommentBean> response) {
                // A non-2xx status or a missing body gives failure(); network errors go to
                // onFailure, which gives failure() too, and cancel() to onFailure, which notifies
                // nothing.
                if ((response.body() == null) || (!response.isSuccessful())) {

                    if (listener != null){
                        listener.failure();
                    }
                } else {
                    // The check reads the body's toString(), so it relies on that text carrying
                    // the server's "No query results" message. A thread the server cannot find is
                    // reported through delete() rather than failure().
                    if (response.body().toString().contains("No query results")) {


                        if (listener != null){
                            listener.delete();
                        }
                    } else {

                        Messages messages = response.body().getMessages();

                        List<Integer> groupParticipantsIds = response.body().getGroupParticipantsIds();

                        List<Integer> userIds = response.body().getParticipantsIds();
                        // onSuccess needs a non-null messages object. The whole body is passed,
                        // along with the group and participant ID lists read from it just above.
                        // When messages is null, no listener method runs.
                        if (messages != null) {
                            listener.onSuccess(response.body(),groupParticipantsIds,userIds);
                        }
                    }
                }
            }

        });
    }


    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnCallBackListener {
        void onSuccess(CommentBean body, List<Integer> groupParticipantsIds, List<Integer> participantsIds);

        void failure();

        void delete();
    }
}
