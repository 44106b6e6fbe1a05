/*
 * Process-wide holder for a single Retrofit instance, created lazily by the holder class and built
 * on the first getApi call. Interceptors must be added before that call, because the OkHttp client
 * is built only once; later additions stay in the list but never reach the client. The base URL
 * also becomes fixed at that point, so a later getApi with another baseUrl still uses the first
 * one.
 */
package com.norrovex.gamelib.newwork;

import android.text.TextUtils;

import com.norrovex.gamelib.app.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络基类操作
 */
public class RetrofitDao {
    private Retrofit mRetrofit;
    private List<Interceptor> interceptors = new ArrayList<>();

    private RetrofitDao() {
    }

    public void addInterceptor(Interceptor interceptor) {
        // Always adds to the singleton's list; no other instance can exist, because the
        // constructor is private.
        getInstance().interceptors.add(interceptor);
    }

    private void initRetrofit(String baseUrl) {
        // The null check makes this a one-time build; on every later call the baseUrl argument is
        // ignored.
        if (mRetrofit == null) {
            // Connect and write time out after 10 seconds, read after 30.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (!interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            // Added after the caller's interceptors; at level NONE it logs nothing.
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(builder.build())
                    .build();
        }
    }

    public <T> T getApi(Class<T> service) {
        initRetrofit(getBaseUrl());
        return mRetrofit.create(service);
    }

    public <T> T getApi(Class<T> service, String baseUrl) {
        // A null or empty baseUrl falls back to HOST_URL.
        baseUrl = TextUtils.isEmpty(baseUrl) ? getBaseUrl() : baseUrl;
        initRetrofit(baseUrl);
        return mRetrofit.create(service);
    }
    public static RetrofitDao getInstance() {
        return RetrofitHolder.INSTANCE;
    }
    private String getBaseUrl() {
        return Constant.HOST_URL;
    }

    /**
     * The JVM initializes this class on the first getInstance call, which gives a lazy, once-only
     * instance without explicit locking.
     */
    private static final class RetrofitHolder {
        private static final RetrofitDao INSTANCE = new RetrofitDao();
    }
}
