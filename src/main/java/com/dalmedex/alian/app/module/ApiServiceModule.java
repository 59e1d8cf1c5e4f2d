/*
 * Dagger module that supplies three base URLs and the Retrofit service interfaces bound to them,
 * each as a singleton. Each URL is chosen in the same order: the value saved by SharedLoginUtils
 * when it is available, else the SharedUtils config value when that config is open, else the
 * IPConfig default.
 */
package com.dalmedex.alian.app.module;

import com.dalmedex.alian.app.ApiMultiChannelService;
import com.dalmedex.alian.app.ApiQTBService;
import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.IPConfig;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.alian.util.SharedUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

@Module
public class ApiServiceModule {

    // 服务器的地址
    @Provides
    @Singleton
    HttpUrl provideBaseUrl() {
        // Example: with no login data and the config closed, the IPConfig default is used
        // unchanged.
        String server = IPConfig.getAlianApiServer();
        if (SharedLoginUtils.isAvailable()) {
            server = SharedLoginUtils.getIPConfigKey("apiServer");
        } else if (SharedUtils.isConfigOpen()) {
            server = SharedUtils.getIPConfigKey("apiServer");
        }
        // HttpUrl.parse returns null for a malformed address, and Dagger rejects a null from this
        // provider.
        return HttpUrl.parse(server);
    }

    @Provides
    @Singleton
    ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }


    @Provides
    @Named("qtbHttpUrl")
    @Singleton
    HttpUrl provideQTBBaseUrl() {
        String server = IPConfig.getQTBAdminBackgroundServer();
        if (SharedLoginUtils.isAvailable()) {
            server = SharedLoginUtils.getIPConfigKey("QTBAdminBackgroundServer");
        } else if (SharedUtils.isConfigOpen()) {
            server = SharedUtils.getIPConfigKey("QTBAdminBackgroundServer");
        }
        return HttpUrl.parse(server);
    }

    @Provides
    @Singleton
    ApiQTBService provideApiQTBService(@Named("qtbRetrofit") Retrofit retrofit) {
        return retrofit.create(ApiQTBService.class);
    }

    @Provides
    @Named("multiChannelHttpUrl")
    @Singleton
    HttpUrl provideMultiChannelBaseUrl() {
        String server = IPConfig.getMultiChannelGatewayServer();
        if (SharedLoginUtils.isAvailable()) {
            server = SharedLoginUtils.getIPConfigKey("MultiChannelGateway");
        } else if (SharedUtils.isConfigOpen()) {
            server = SharedUtils.getIPConfigKey("MultiChannelGateway");
        }
        return HttpUrl.parse(server);
    }

    @Provides
    @Singleton
    ApiMultiChannelService provideApiMultiChannelService(@Named("multiChannelRetrofit") Retrofit retrofit) {
        return retrofit.create(ApiMultiChannelService.class);
    }
}
