/*
 * Retrofit declaration whose caller passes the article's full path through @Url; the reply is
 * parsed into a NewsContentBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET news/items/{newsId}: one news article. */
public interface NewsContentAPI {
    @GET
    Call<NewsContentBean> getAndroidInfo(@Url String url);
}
