/*
 * Builds a new Retrofit on every create call; all of them share one OkHttpClient and post their
 * callbacks to the main looper.
 */
package com.sollerio.gtmccloud.widget;

import android.os.Handler;
import android.os.Looper;

import com.sollerio.gtmccloud.GtmcApplication;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Retrofit services on the API server (GtmcApplication.baseurl), reading the Jackson beans. The
 * callbacks run on the main thread, as Retrofit's own default on Android has them.
 */
public class RRetrofit {
    private static final OkHttpClient client = new OkHttpClient.Builder().build();
    /**
     * Each callback is posted through a new Handler bound to the main looper.
     */
    private static final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    public static <T> T create(Class<T> service) {
        // baseurl is read on every call, so services created after it changes go to the new
        // server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GtmcApplication.baseurl)
                .client(client)
                .callbackExecutor(mainThread)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
