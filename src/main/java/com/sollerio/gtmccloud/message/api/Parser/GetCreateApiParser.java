/*
 * Fetches the lists of groups and users from tw/threads/create?token=... and passes them to the
 * OnCallBackListener set by setCallBackListener. The language segment is always "tw", whatever
 * language is stored. run() keeps the Call in a field so that cancle() can stop it. A cancelled
 * call reaches onFailure and is reported as failure(), like any transport error.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.GetCreate.CreateBean;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Method.GetCreateAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCreateApiParser implements Runnable {
    private OnCallBackListener listener;
    /**
     * This is null until run(), so cancle() called before that does nothing.
     */
    private Call<CreateBean> call;


    public void cancle(){
        if (call != null){
            call.cancel();
        }
    }


    @Override
    public void run() {
        String API_URL;
        String now_lang = "tw";

        API_URL = now_lang + "/threads/create?token=" + Hawk.get("token");

        //call
        GetCreateAPI retrofitr = RRetrofit.create(GetCreateAPI.class);
        call = retrofitr.getAndroidInfo(API_URL);


        call.enqueue(new Callback<CreateBean>() {
                         @Override
                         public void onResponse(@NonNull Call<CreateBean> call, Response<CreateBean> response) {
                             // A non-2xx status or a missing body gives failure(), and the call is
                             // skipped when no listener is set.
                             if ((response.body() == null)||(!response.isSuccessful())){

                                 if (listener != null){
                                     listener.failure();
                                 }

                             }else {
                                 List<GroupsItem> groups = response.body().getGroups();
                                 List<UsersItem> users = response.body().getUsers();
                                 // Success needs at least one of the two lists, so either argument
                                 // of onSuccess may be null. When both lists are null, no listener
                                 // method runs.
                                 if ((groups != null)||(users != null)) {
                                     listener.onSuccess(groups, users);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(Call<CreateBean> call, Throwable t) {

                             if (listener != null){
                                 listener.failure();
                             }

                         }
                     });

    }



    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnCallBackListener {
        void onSuccess(List<GroupsItem> groups, List<UsersItem> users);
        void failure();
    }
}
