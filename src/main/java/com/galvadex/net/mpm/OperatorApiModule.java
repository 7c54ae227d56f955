/*
 * Builds the Retrofit client for the operator portal in the same way as the panel client. The
 * differences are a fixed base address, which reaches ApiHosts.resolve unchanged, and a 120-second
 * limit on each whole call.
 */
package com.galvadex.net.mpm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OperatorApiModule {
    private final String TAG = OperatorApiModule.class.getSimpleName();

    public OperatorApi provideOperatorApiClient() {
        Gson gson = new GsonBuilder().create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // reads the whole body and hands on a fresh copy of it
        Interceptor logging = chain -> {
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);

            String string = response.body().string();
            response.body().close();

            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), string)).build();
        };

        // The 30-second limits apply to connecting and to each read or write wait. callTimeout
        // caps the whole call at 120 seconds, including the body read done by the interceptor.
        httpClient
                .addInterceptor(logging)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS);


        // Unlike the panel client, no stored preference can change this base.
        return new Retrofit.Builder()
                .baseUrl(ApiHosts.resolve(OperatorApi.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(httpClient.build())
                .build()
                .create(OperatorApi.class);
    }
}
