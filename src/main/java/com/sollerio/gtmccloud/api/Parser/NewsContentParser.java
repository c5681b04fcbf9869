/*
 * Fetches one news item by id and reports exactly one of three outcomes to the listener: the
 * parsed bean, an empty-data signal, or a disconnect. The request is queued in the constructor.
 * The listener is read only when the reply arrives.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.api.Method.NewsContentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsContentParser {
    private OnCallBackListener listener;
//ニュース記事の内容を取得
    public NewsContentParser(String newsId){
        // For example, a newsId of "42" gives the relative path "news/items/42".
        String NewsUrl = "news/items/"+newsId ;

        NewsContentAPI newsContentAPI = RRetrofit.create(NewsContentAPI.class);
        Call< NewsContentBean > call = newsContentAPI.getAndroidInfo(NewsUrl);
        call.enqueue(new Callback< NewsContentBean >(){
         @Override
         public void onResponse(Call<NewsContentBean> call, Response<NewsContentBean> response) {
            // When no listener is set, the reply is dropped without being inspected.
            if(listener==null)
                return;
            if(!response.isSuccessful()) {
                listener.onDisconnect();
                return;
            }
             // If the body or its message is null, the exception is swallowed and the body,
             // possibly null, falls through to onSuccess.
             try {
                 if (response.body().getMessage().equals("No data")) {
                     listener.onEmptyData();
                     return;
                 }
             }catch (Exception e){

             }
            listener.onSuccess(response.body());
        }
        @Override
        public void onFailure(Call< NewsContentBean > call, Throwable t) {
            if(listener!=null)
                listener.onDisconnect();
            }

        });


    }

    public interface OnCallBackListener{
        public void onSuccess(NewsContentBean result);
        public void onEmptyData();
        public void onDisconnect();
    }
    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }
}
