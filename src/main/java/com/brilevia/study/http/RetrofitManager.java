/*
 * Lazily builds one shared OkHttp client and Retrofit service. Every request passes an interceptor
 * that sets the token header from User, answers are parsed with Gson, and calls come back as
 * RxJava 2 types. getApiService goes through the synchronized getRetrofitManager, so the first
 * caller on any thread builds the service and all later callers share it.
 */
package com.brilevia.study.http;

import com.brilevia.study.R;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.utils.MyApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService. The base URL is the setting R.string.api_base_url; every request
 * carries the stored token in the "token" header.
 */
public class RetrofitManager {

    private static RetrofitManager retrofitManager;
    private final ApiService apiService;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read for each request, not when the client is built, so a
                        // login after start applies to the next call. header replaces any token
                        // header the call already carries.
                        Request request = chain.request().newBuilder()
                                .header("token", User.getToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(MyApp.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitManager getRetrofitManager() {
        if (retrofitManager == null) {
            retrofitManager = new RetrofitManager();
        }
        return retrofitManager;
    }

    public static ApiService getApiService() {
        return getRetrofitManager().apiService;
    }
}
