/*
 * Asks the server to act on one message at {lang}/threads/messages/{messageId}?token=... through
 * DeleteCommentAPI, and reports the outcome as success() or fail() on the RequestCallBack given to
 * the constructor. run() builds the address, enqueues the call and returns at once, so the result
 * arrives later in the Retrofit callback. Only a body with isDeleted() true counts as success.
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

public class DeleteCommentMessageApiParser implements Runnable{
    private RequestCallBack callBack;
    private int messageId;

    public DeleteCommentMessageApiParser(Activity activity, int messageId, final RequestCallBack callBack){

        this.messageId = messageId;
        this.callBack = callBack;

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
        API_URL = now_lang + "/threads/messages/" + messageId + "?token=" + Hawk.get("token");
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
                // The body alone decides. A 2xx answer whose body has isDeleted() false still
                // gives fail(), and Retrofit gives a null body for a non-2xx answer, so that gives
                // fail() too.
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
