/*
 * Gives each model the shared Retrofit instance from RetrofitClient, read when that model is
 * constructed.
 */
package com.lanrinex.lib_base.mvp;

import com.lanrinex.lib_http.RetrofitClient;

import retrofit2.Retrofit;

public class BaseModel implements IModel {
    protected Retrofit mRetrofit = RetrofitClient.getInstance().getRetrofit();
}
