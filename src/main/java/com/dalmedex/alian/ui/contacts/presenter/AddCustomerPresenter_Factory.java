/*
 * Builds a fresh AddCustomerPresenter on each get() by passing the ApiService from its provider to
 * the constructor, then running the members injector on the new instance.
 */
package com.dalmedex.alian.ui.contacts.presenter;

import com.dalmedex.alian.app.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCustomerPresenter_Factory implements Factory<AddCustomerPresenter> {
  private final MembersInjector<AddCustomerPresenter> membersInjector;
  private final Provider<ApiService> apiServiceProvider;

  public AddCustomerPresenter_Factory(
      MembersInjector<AddCustomerPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts only check when Java assertions are enabled. Otherwise, null arguments are
    // stored as they are.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AddCustomerPresenter get() {
    AddCustomerPresenter instance = new AddCustomerPresenter(apiServiceProvider.get());
    // Member injection happens after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AddCustomerPresenter> create(
      MembersInjector<AddCustomerPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new AddCustomerPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
