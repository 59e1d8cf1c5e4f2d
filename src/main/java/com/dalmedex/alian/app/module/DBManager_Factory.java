/*
 * Dagger factory that builds a new DBManager on each get(), using the application from its
 * provider.
 */
package com.dalmedex.alian.app.module;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DBManager_Factory implements Factory<DBManager> {
  private final Provider<Application> applicationProvider;

  public DBManager_Factory(Provider<Application> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DBManager get() {
    // This factory keeps no instance; the singleton behaviour depends on how the component wraps
    // it.
    return new DBManager(applicationProvider.get());
  }

  public static Factory<DBManager> create(Provider<Application> applicationProvider) {
    return new DBManager_Factory(applicationProvider);
  }
}
