/*
 * Sends a new status text for one thread, as a text/plain part, to
 * {lang}/threads/{threadId}?token=... . The outcome goes to the OnCallBackListener set through
 * setCallBackListener, which must be set before the answer arrives to be notified. Success needs a
 * 2xx answer whose body's toString() contains "Thread updated". Any other answer, and any
 * transport error, gives failure(). Each listener call is skipped when no listener is set.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus.PostChangeStatusBean;
import com.sollerio.gtmccloud.message.api.Method.PostChangeStatusAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostChangeStatusParser implements Runnable {
    private OnCallBackListener listener;

    private String threadId;

    private String status;

    public PostChangeStatusParser(Activity activity, String threadId, String status) {
        this.threadId = threadId;
        this.status = status;
    }

    @Override
    public void run() {


        String API_URL;
        String now_lang = Hawk.get("now_unit_lang","");
        // Only "tw" is kept, and every other stored value, including the empty default, becomes
        // "en".
        if(now_lang.equals("tw")){
            now_lang = "tw";
        }else {
            now_lang = "en";
        }
        API_URL = now_lang + "/threads/" + threadId + "?token=" + Hawk.get("token");

        // The status string is the whole content of the single part sent with the request.
        RequestBody content = RequestBody.create(MediaType.parse("text/plain"), status);

        //call
        PostChangeStatusAPI retrofitr = RRetrofit.create(PostChangeStatusAPI.class);
        Call<PostChangeStatusBean> PostChangeStatusCall = retrofitr.PostAPI(API_URL, content);

        PostChangeStatusCall.enqueue(new Callback<PostChangeStatusBean>() {
            //Fail
            @Override
            public void onFailure(Call<PostChangeStatusBean> call, Throwable t) {
                if (listener != null){
                    listener.failure();
                }
            }
            //Success
            @Override
            public void onResponse(@NonNull Call<PostChangeStatusBean> call, Response<PostChangeStatusBean> response) {

                if ((response.body() == null) || (!response.isSuccessful())) {

                    if (listener != null){
                        listener.failure();
                    }

                } else {
                    // The match is on the body's toString(), so a 2xx answer whose text lacks
                    // "Thread updated" is still reported as failure().
                    if ((response.body() != null) && response.body().toString().contains("Thread updated")) {

                        if (listener != null){
                            listener.onSuccess();
                        }

                    } else {

                        if (listener != null){
                            listener.failure();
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
        void onSuccess();

        void failure();
    }
}
