/*
 * Builds a SettingPresenter on each get() call from a DBManager and an ApiModel pulled from their
 * providers at that moment, then applies the member injector. Nothing is cached here, so two calls
 * give two presenters with separate ContactsManager objects.
 */
package com.dalmedex.alian.ui.setting.presenter;

import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPresenter_Factory implements Factory<SettingPresenter> {
  private final MembersInjector<SettingPresenter> membersInjector;

  private final Provider<DBManager> dbManagerProvider;

  private final Provider<ApiModel> apiModelProvider;

  /**
   * Null providers are caught only by assert, which the JVM skips unless assertions are enabled,
   * so a null here would fail later, at get().
   */
  public SettingPresenter_Factory(
      MembersInjector<SettingPresenter> membersInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<ApiModel> apiModelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert apiModelProvider != null;
    this.apiModelProvider = apiModelProvider;
  }

  @Override
  public SettingPresenter get() {
    SettingPresenter instance = new SettingPresenter(dbManagerProvider.get(), apiModelProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SettingPresenter> create(
      MembersInjector<SettingPresenter> membersInjector,
      Provider<DBManager> dbManagerProvider,
      Provider<ApiModel> apiModelProvider) {
    return new SettingPresenter_Factory(membersInjector, dbManagerProvider, apiModelProvider);
  }
}
