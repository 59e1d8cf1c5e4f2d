/*
 * Dagger singleton component that combines AppModule, HttpModule and ApiServiceModule to provide
 * the application, the three Retrofit service interfaces and DBManager;
 * ALianApplication.initIPConfig builds it through the generated DaggerAppComponent.
 */
package com.dalmedex.alian.app;

import android.app.Application;

import com.dalmedex.alian.app.module.ApiServiceModule;
import com.dalmedex.alian.app.module.AppModule;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.module.HttpModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class, HttpModule.class, ApiServiceModule.class})
@Singleton
public interface AppComponent {
    Application application();
    ApiService getALianApi();
    ApiQTBService getApiQTBService();
    ApiMultiChannelService getApiMultiChannelService();
    DBManager dbManager();
}
