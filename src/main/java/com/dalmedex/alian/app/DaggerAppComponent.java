/*
 * Builds the app's object graph: the Application, one OkHttpClient, three base URLs, three
 * Retrofit instances on them, three API service interfaces and a DBManager. Each factory is
 * wrapped in ScopedProvider, which builds the object on the first get() and returns the same one
 * afterwards. The providers form chains: a service's get() asks its Retrofit provider, which in
 * turn asks the shared client provider and its own base URL provider. Only an AppModule must be
 * given to the Builder; the HTTP and API-service modules fall back to new defaults.
 */
package com.dalmedex.alian.app;

import android.app.Application;

import com.dalmedex.alian.app.module.ApiServiceModule;
import com.dalmedex.alian.app.module.ApiServiceModule_ProvideApiMultiChannelServiceFactory;
import com.dalmedex.alian.app.module.ApiServiceModule_ProvideApiQTBServiceFactory;
import com.dalmedex.alian.app.module.ApiServiceModule_ProvideApiServiceFactory;
import com.dalmedex.alian.app.module.ApiServiceModule_ProvideBaseUrlFactory;
import com.dalmedex.alian.app.module.ApiServiceModule_ProvideMultiChannelBaseUrlFactory;
import com.dalmedex.alian.app.module.ApiServiceModule_ProvideQTBBaseUrlFactory;
import com.dalmedex.alian.app.module.AppModule;
import com.dalmedex.alian.app.module.AppModule_ProvideApplicationFactory;
import com.dalmedex.alian.app.module.AppModule_ProvideDBManagerFactory;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.module.HttpModule;
import com.dalmedex.alian.app.module.HttpModule_ProvideMultiChannelRetrofitFactory;
import com.dalmedex.alian.app.module.HttpModule_ProvideOkHttpClientFactory;
import com.dalmedex.alian.app.module.HttpModule_ProvideQTBRetrofitFactory;
import com.dalmedex.alian.app.module.HttpModule_ProvideRetrofitFactory;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every binding is a singleton. Each Retrofit is fed the base URL of its own server: the unnamed
 * one the API server, "qtbRetrofit" the QTB admin background, "multiChannelRetrofit" the gateway.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> provideApplicationProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<HttpUrl> provideBaseUrlProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<HttpUrl> provideQTBBaseUrlProvider;

  private Provider<Retrofit> provideQTBRetrofitProvider;

  private Provider<ApiQTBService> provideApiQTBServiceProvider;

  private Provider<HttpUrl> provideMultiChannelBaseUrlProvider;

  private Provider<Retrofit> provideMultiChannelRetrofitProvider;

  private Provider<ApiMultiChannelService> provideApiMultiChannelServiceProvider;

  private Provider<DBManager> provideDBManagerProvider;

  private DaggerAppComponent(Builder builder) {  
    // The builder only comes from Builder.build, and this assert is checked only when assertions
    // are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers are created in dependency order, because each factory stores the provider objects it
   * is handed. For example, the API service factory receives provideRetrofitProvider, which must
   * already have been assigned.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationProvider = ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));
    // This single client is passed to all three Retrofit factories, so every server is reached
    // with the same connection settings.
    this.provideOkHttpClientProvider = ScopedProvider.create(HttpModule_ProvideOkHttpClientFactory.create(builder.httpModule));
    this.provideBaseUrlProvider = ScopedProvider.create(ApiServiceModule_ProvideBaseUrlFactory.create(builder.apiServiceModule));
    // No object is built yet: ScopedProvider calls the wrapped factory on its first get() and
    // keeps the result.
    this.provideRetrofitProvider = ScopedProvider.create(HttpModule_ProvideRetrofitFactory.create(builder.httpModule, provideOkHttpClientProvider, provideBaseUrlProvider));
    this.provideApiServiceProvider = ScopedProvider.create(ApiServiceModule_ProvideApiServiceFactory.create(builder.apiServiceModule, provideRetrofitProvider));
    this.provideQTBBaseUrlProvider = ScopedProvider.create(ApiServiceModule_ProvideQTBBaseUrlFactory.create(builder.apiServiceModule));
    this.provideQTBRetrofitProvider = ScopedProvider.create(HttpModule_ProvideQTBRetrofitFactory.create(builder.httpModule, provideOkHttpClientProvider, provideQTBBaseUrlProvider));
    this.provideApiQTBServiceProvider = ScopedProvider.create(ApiServiceModule_ProvideApiQTBServiceFactory.create(builder.apiServiceModule, provideQTBRetrofitProvider));
    this.provideMultiChannelBaseUrlProvider = ScopedProvider.create(ApiServiceModule_ProvideMultiChannelBaseUrlFactory.create(builder.apiServiceModule));
    this.provideMultiChannelRetrofitProvider = ScopedProvider.create(HttpModule_ProvideMultiChannelRetrofitFactory.create(builder.httpModule, provideOkHttpClientProvider, provideMultiChannelBaseUrlProvider));
    this.provideApiMultiChannelServiceProvider = ScopedProvider.create(ApiServiceModule_ProvideApiMultiChannelServiceFactory.create(builder.apiServiceModule, provideMultiChannelRetrofitProvider));
    this.provideDBManagerProvider = ScopedProvider.create(AppModule_ProvideDBManagerFactory.create(builder.appModule));
  }

  @Override
  public Application application() {  
    return provideApplicationProvider.get();
  }

  /**
   * The first call builds the base URL, the client, the Retrofit and then the service, in that
   * order; every later call returns that same ApiService.
   */
  @Override
  public ApiService getALianApi() {  
    return provideApiServiceProvider.get();
  }

  @Override
  public ApiQTBService getApiQTBService() {  
    return provideApiQTBServiceProvider.get();
  }

  @Override
  public ApiMultiChannelService getApiMultiChannelService() {  
    return provideApiMultiChannelServiceProvider.get();
  }

  @Override
  public DBManager dbManager() {  
    return provideDBManagerProvider.get();
  }

  /**
   * Collects the modules. The component reads them only once, in initialize, so changes made after
   * build() do not reach it.
   */
  public static final class Builder {
    private AppModule appModule;
    private HttpModule httpModule;
    private ApiServiceModule apiServiceModule;
  
    private Builder() {  
    }
  
    /**
     * Fails fast without an AppModule and fills in the other two modules. For example,
     * builder().appModule(m).build() gets a new HttpModule and a new ApiServiceModule.
     */
    public AppComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * A null module is rejected here, at the call, rather than surfacing later in build().
     */
    public Builder appModule(AppModule appModule) {  
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  
    public Builder httpModule(HttpModule httpModule) {  
      if (httpModule == null) {
        throw new NullPointerException("httpModule");
      }
      this.httpModule = httpModule;
      return this;
    }
  
    public Builder apiServiceModule(ApiServiceModule apiServiceModule) {  
      if (apiServiceModule == null) {
        throw new NullPointerException("apiServiceModule");
      }
      this.apiServiceModule = apiServiceModule;
      return this;
    }
  }
}
