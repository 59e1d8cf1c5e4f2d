/*
 * Dagger factory that produces the default Retrofit by calling HttpModule.provideRetrofit with the
 * client and base URL from its providers.
 */
package com.dalmedex.alian.app.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpUrl> baseUrlProvider;

  public HttpModule_ProvideRetrofitFactory(
      HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider) {
    // With assertions disabled, null arguments pass through and only fail later inside get().
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // Each get() returns whatever the module builds; this factory keeps no instance of its own.
    Retrofit provided =
        module.provideRetrofit(clientProvider.get(), baseUrlProvider.get());
    if (provided == null) {
      // Null is refused because the provider method is not marked @Nullable.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(
      HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> baseUrlProvider) {
    return new HttpModule_ProvideRetrofitFactory(module, clientProvider, baseUrlProvider);
  }
}
