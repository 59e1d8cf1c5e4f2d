/*
 * Builds a ChangePwdPresenter on each get() call, taking a fresh ApiService from its provider
 * every time and then running the member injector on the new instance.
 */
package com.dalmedex.alian.ui.setting.presenter;

import com.dalmedex.alian.app.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePwdPresenter_Factory implements Factory<ChangePwdPresenter> {
  private final MembersInjector<ChangePwdPresenter> membersInjector;

  private final Provider<ApiService> apiServiceProvider;

  public ChangePwdPresenter_Factory(
      MembersInjector<ChangePwdPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChangePwdPresenter get() {
    // Construction comes first and member injection second, so injected fields such as the view
    // are still unset inside the constructor.
    ChangePwdPresenter instance = new ChangePwdPresenter(apiServiceProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChangePwdPresenter> create(
      MembersInjector<ChangePwdPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new ChangePwdPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
