/*
 * Dagger factory that gets a Retrofit from HttpModule.provideMultiChannelRetrofit on each get(),
 * passing in the HTTP client and base URL taken from their providers.
 */
package com.dalmedex.alian.app.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideMultiChannelRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpUrl> baseUrlProvider;

  public HttpModule_ProvideMultiChannelRetrofitFactory(
      HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider) {
    // Assertions guard the arguments only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provided =
        module.provideMultiChannelRetrofit(clientProvider.get(), baseUrlProvider.get());
    // A null from the module method is turned into a NullPointerException here instead of being
    // handed to consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<Retrofit> create(
      HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider) {
    return new HttpModule_ProvideMultiChannelRetrofitFactory(
        module, clientProvider, baseUrlProvider);
  }
}
