/*
 * Supplies the QTB API service. get() passes the Retrofit from its provider, the "qtbRetrofit"
 * one, to ApiServiceModule.provideApiQTBService. A null result becomes a NullPointerException
 * rather than being returned.
 */
package com.dalmedex.alian.app.module;

import com.dalmedex.alian.app.ApiQTBService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideApiQTBServiceFactory implements Factory<ApiQTBService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideApiQTBServiceFactory(
      ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiQTBService get() {
    // The Retrofit is fetched from the provider on every call; the caching is done by the
    // ScopedProvider that wraps this factory.
    ApiQTBService provided = module.provideApiQTBService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiQTBService> create(
      ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceModule_ProvideApiQTBServiceFactory(module, retrofitProvider);
  }
}
