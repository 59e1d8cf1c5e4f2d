/*
 * Builds the network objects that the component injects. provideOkHttpClient makes the one client,
 * and each of the three Retrofit providers passes that client and its own qualified base URL to
 * createRetrofit. The three Retrofit instances therefore differ only in base URL.
 */
package com.dalmedex.alian.app.module;

import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One HTTP client, and a Retrofit for each server: the app's API server, the QTB admin
 * background server and the multi-channel gateway. Each reads JSON with Gson and answers with
 * RxJava Observables.
 */
@Module
public class HttpModule {

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        // A connect taking over 15 seconds, or a read taking over 30 seconds, fails the call with
        // an IOException. Through the RxJava adapter, that error reaches the subscriber's onError.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient client, HttpUrl baseUrl) {
        return createRetrofit(client, baseUrl);
    }

    @Provides
    @Named("qtbRetrofit")
    @Singleton
    public Retrofit provideQTBRetrofit(OkHttpClient client, @Named("qtbHttpUrl") HttpUrl baseUrl) {
        return createRetrofit(client, baseUrl);
    }

    @Provides
    @Named("multiChannelRetrofit")
    @Singleton
    public Retrofit provideMultiChannelRetrofit(OkHttpClient client, @Named("multiChannelHttpUrl") HttpUrl baseUrl) {
        return createRetrofit(client, baseUrl);
    }

    /**
     * Retrofit throws IllegalArgumentException for a base URL whose path does not end in '/', so
     * each base URL provider has to keep that form.
     */
    private Retrofit createRetrofit(OkHttpClient client, HttpUrl baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
