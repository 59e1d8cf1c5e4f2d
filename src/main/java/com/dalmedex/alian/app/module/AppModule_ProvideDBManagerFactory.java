/*
 * Hands out the DBManager from AppModule. Each get() calls provideDBManager and rejects a null
 * result with NullPointerException. Only the ScopedProvider wrapper in the component makes the
 * instance single.
 */
package com.dalmedex.alian.app.module;

import dagger.internal.Factory;

public final class AppModule_ProvideDBManagerFactory implements Factory<DBManager> {
  private final AppModule module;

  public AppModule_ProvideDBManagerFactory(
      AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DBManager get() {
    DBManager provided = module.provideDBManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DBManager> create(
      AppModule module) {
    return new AppModule_ProvideDBManagerFactory(module);
  }
}
