/*
 * Loads one page of threads; since the URL is passed whole, an absolute next_page_url from the
 * server can be used as it is.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.GetListing.ListingBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** GET {lang}/threads?token=..[&filters]: a page of threads; also the next_page_url as given. */
public interface GetListingAPI {
    @GET
    Call<ListingBean> getAndroidInfo(@Url String url);
}
