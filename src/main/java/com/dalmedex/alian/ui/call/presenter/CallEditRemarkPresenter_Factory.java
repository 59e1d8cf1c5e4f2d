/*
 * Builds CallEditRemarkPresenter for Dagger: each get pulls an ApiService and DBManager from the
 * providers, runs the constructor, then lets the members injector fill any injected fields before
 * returning the new instance.
 */
package com.dalmedex.alian.ui.call.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallEditRemarkPresenter_Factory implements Factory<CallEditRemarkPresenter> {
  private final MembersInjector<CallEditRemarkPresenter> membersInjector;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<DBManager> dbManagerProvider;

  public CallEditRemarkPresenter_Factory(
      MembersInjector<CallEditRemarkPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public CallEditRemarkPresenter get() {
    CallEditRemarkPresenter instance =
        new CallEditRemarkPresenter(apiServiceProvider.get(), dbManagerProvider.get());
    // Member injection comes after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CallEditRemarkPresenter> create(
      MembersInjector<CallEditRemarkPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    return new CallEditRemarkPresenter_Factory(membersInjector, apiServiceProvider, dbManagerProvider);
  }
}
