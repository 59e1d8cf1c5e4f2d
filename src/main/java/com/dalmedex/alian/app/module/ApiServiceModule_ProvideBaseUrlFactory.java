/*
 * Supplies the API server's base URL. Each get() calls ApiServiceModule.provideBaseUrl and throws
 * NullPointerException when that returns null, so the Retrofit built on it never sees a null URL.
 */
package com.dalmedex.alian.app.module;

import okhttp3.HttpUrl;

import dagger.internal.Factory;

public final class ApiServiceModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
  private final ApiServiceModule module;

  public ApiServiceModule_ProvideBaseUrlFactory(
      ApiServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    HttpUrl provided = module.provideBaseUrl();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HttpUrl> create(
      ApiServiceModule module) {
    return new ApiServiceModule_ProvideBaseUrlFactory(module);
  }
}
