/*
 * Fetches a thread listing from a URL the caller builds in full, so no language segment or token
 * is added here. The Threads object is passed to the RequestCallBack given to the constructor.
 * run() enqueues the call and keeps it in the call field so that cancle() can stop it. A cancelled
 * call lands in onFailure and therefore reports fail().
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.GetListing.ListingBean;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Threads;
import com.sollerio.gtmccloud.message.api.Method.GetListingAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListingApiParser implements Runnable{
    private RequestCallBack callBack;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    String url;

    public GetListingApiParser(Activity activity, String url, final RequestCallBack callBack){
        this.url = url;
        this.callBack = callBack;

    }

    Call<ListingBean> call;
    public void cancle(){
        if (call != null){
            call.cancel();
        }
    }


    @Override
    public void run() {
        //call
        GetListingAPI retrofitr = RRetrofit.create(GetListingAPI.class);

         // The Call is stored before enqueue() so that cancle() can reach a request still in
         // flight.
         call = retrofitr.getAndroidInfo(url);

        //実行のResponse
        call.enqueue(new Callback<ListingBean>() {
            //Fail
            @Override
            public void onFailure(Call<ListingBean> call, Throwable t) {
                Log.e("onFailure","onFailure");
                callBack.fail();
            }
            //Success
            @Override
            public void onResponse(@NonNull Call<ListingBean> call, Response<ListingBean> response) {
                Log.e("onResponse","onResponse");
                // Only an exact 200 counts. A 201 or 204 passes isSuccessful() but still gives
                // fail(), as does a missing body.
                if ((response.body() == null)||(!response.isSuccessful())||(response.code() != 200)){
                    callBack.fail();
                }else {
                    Threads threads = response.body().getThreads();

                    // With a null Threads object, neither success() nor fail() runs.
                    if (threads != null) {
                       callBack.success(threads);
                    }
                }
            }
        });
    }

    public interface RequestCallBack{

        public void success(Threads threads);

        public void fail();

    }
}
