/*
 * Builds one Retrofit instance with Gson conversion and RxJava call adapters and keeps the
 * ApiService created from it. Callers reach the service through getInstance().getApiService(), and
 * relative endpoint paths resolve against BASE_URL.
 */
package com.Garvimex.garvimex.http.retrofit.http;

import com.Garvimex.garvimex.http.retrofit.api.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 和 ApiService(相对路径以 BASE_URL 为基础)
 */
public class RetrofitManager {

    public static final String BASE_URL = "https://api.shop.example:8041/shop/";

    /**
     * volatile ensures another thread never sees a reference to a partly constructed instance
     * under the double-checked locking.
     */
    private volatile static RetrofitManager singleton;

    private final ApiService apiService;

    private RetrofitManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        if (singleton == null) {
            synchronized (RetrofitManager.class) {
                // This second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (singleton == null) {
                    singleton = new RetrofitManager();
                }
            }
        }
        return singleton;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
