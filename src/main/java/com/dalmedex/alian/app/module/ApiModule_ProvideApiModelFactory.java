/*
 * Dagger factory that asks ApiModule for an ApiModel each time get() is called, drawing the
 * service and database manager from their providers.
 */
package com.dalmedex.alian.app.module;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.model.ApiModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideApiModelFactory implements Factory<ApiModel> {
  private final ApiModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DBManager> dbManagerProvider;

  public ApiModule_ProvideApiModelFactory(
      ApiModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    // These assertions only run when Java assertions are enabled; otherwise null arguments are
    // stored unchecked.
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public ApiModel get() {
    // Both providers are called on every get(); any caching comes from the providers or the
    // enclosing scope, not from this factory.
    ApiModel provided =
        module.provideApiModel(apiServiceProvider.get(), dbManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point, equal to calling the constructor.
   */
  public static Factory<ApiModel> create(
      ApiModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    return new ApiModule_ProvideApiModelFactory(module, apiServiceProvider, dbManagerProvider);
  }
}
