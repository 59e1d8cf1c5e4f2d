/*
 * Supplies the multi-channel API service. get() takes a Retrofit from the provider it was given,
 * here the multi-channel one, and asks ApiServiceModule to build the service from it. If the
 * module returns null, get() throws NullPointerException instead of handing null to callers.
 */
package com.dalmedex.alian.app.module;

import com.dalmedex.alian.app.ApiMultiChannelService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvideApiMultiChannelServiceFactory implements Factory<ApiMultiChannelService> {
  private final ApiServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvideApiMultiChannelServiceFactory(
      ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiMultiChannelService get() {
    // Both the Retrofit lookup and the module call happen on each get(). Single use comes only
    // from the ScopedProvider that DaggerAppComponent wraps around this factory.
    ApiMultiChannelService provided = module.provideApiMultiChannelService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiMultiChannelService> create(
      ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceModule_ProvideApiMultiChannelServiceFactory(module, retrofitProvider);
  }
}
