/*
 * Asks the server to act on one thread at {lang}/threads/{threadId}?token=... through
 * DeleteCommentAPI, and reports the outcome as success() or fail() on the RequestCallBack given to
 * the constructor. run() builds the address, enqueues the call and returns at once, so the result
 * arrives later in the Retrofit callback. Success requires a non-null body whose isDeleted() is
 * true. Any other answer, and any transport error, gives fail().
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.DeleteBean;
import com.sollerio.gtmccloud.message.api.Method.DeleteCommentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteCommentApiParser implements Runnable{
    private RequestCallBack callBack;
    private int threadId;

    public DeleteCommentApiParser(Activity activity, int threadId, final RequestCallBack callBack){

        this.threadId = threadId;
        this.callBack = callBack;

    }

    @Override
    public void run() {

        String API_URL;
        String now_lang = Hawk.get("now_unit_lang","");
        // Only a stored "tw" keeps its value, and any other value, including the empty default,
        // becomes "en", so threadId 42 with a stored "jp" gives en/threads/42?token=... .
        if(now_lang.equals("tw")){
            now_lang = "tw";
        }else {
            now_lang = "en";
        }
        API_URL = now_lang + "/threads/" + threadId + "?token=" + Hawk.get("token");
        //call
        DeleteCommentAPI retrofitr = RRetrofit.create(DeleteCommentAPI.class);

        final Call<DeleteBean> DeleteChatCall = retrofitr.PostAPI(API_URL);

        //実行のResponse
        DeleteChatCall.enqueue(new Callback<DeleteBean>() {
            //Fail
            @Override
            public void onFailure(Call<DeleteBean> call, Throwable t) {
                callBack.fail();
            }
            //Success
            @Override
            public void onResponse(@NonNull Call<DeleteBean> call, Response<DeleteBean> response) {
                if ((response.body() != null)&&(response.body().isDeleted())) {
                    callBack.success();
                }else {
                    callBack.fail();
                }
            }
        });
    }

    public interface RequestCallBack{

        void success();

        void fail();

    }

}
