/*
 * Builds a shared Retrofit with a Gson converter that fills empty data, RxJava 2 call adapters and
 * an interceptor that adds the stored token. getInstance rebuilds it whenever the base URL from
 * getBaseUrl differs from the one in use.
 */
package com.lanrinex.lib_http;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.lanrinex.lib_base.utils.cache.MMKVUtil;
import com.lanrinex.lib_http.response.Response;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final String TOKEN_HEADER = "yy-session";
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String token = MMKVUtil.getToken();
            // The token is read on each request, and a header already set on the request is left
            // as it is.
            if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(request.header(TOKEN_HEADER))) {
                request = request.newBuilder().header(TOKEN_HEADER, token).build();
            }
            return chain.proceed(request);
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().registerTypeAdapterFactory(new Response.EmptyDataFactory()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static String getBaseUrl() {
        // A system property overrides the built-in default base URL.
        return System.getProperty("sucang.api.baseUrl", "https://api.app.example/");
    }

    public static synchronized RetrofitClient getInstance() {
        // Synchronized so concurrent callers share one instance. Comparing URLs lets a changed
        // property take effect on the next call.
        if (instance == null || !instance.retrofit.baseUrl().toString().equals(getBaseUrl())) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
