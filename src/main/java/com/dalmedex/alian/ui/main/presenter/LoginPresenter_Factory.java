/*
 * Supplies LoginPresenter instances for dependency injection: each get call builds a new presenter
 * with the DBManager from the provider, then runs the members injector on it. create is a static
 * shortcut to the constructor. The null asserts act only when Java assertions are enabled.
 */
package com.dalmedex.alian.ui.main.presenter;

import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;

  private final Provider<DBManager> dbManagerProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> membersInjector, Provider<DBManager> dbManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    LoginPresenter instance = new LoginPresenter(dbManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> membersInjector, Provider<DBManager> dbManagerProvider) {
    return new LoginPresenter_Factory(membersInjector, dbManagerProvider);
  }
}
