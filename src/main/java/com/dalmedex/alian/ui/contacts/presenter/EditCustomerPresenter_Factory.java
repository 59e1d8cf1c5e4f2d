/*
 * Dagger Factory that builds a new EditCustomerPresenter on each get(). It constructs the
 * presenter with an ApiService taken from its provider, then runs the members injector on that
 * instance before returning it.
 */
package com.dalmedex.alian.ui.contacts.presenter;

import com.dalmedex.alian.app.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditCustomerPresenter_Factory implements Factory<EditCustomerPresenter> {
  private final MembersInjector<EditCustomerPresenter> membersInjector;

  private final Provider<ApiService> apiServiceProvider;

  public EditCustomerPresenter_Factory(
      MembersInjector<EditCustomerPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    // These null checks take effect only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public EditCustomerPresenter get() {
    EditCustomerPresenter instance = new EditCustomerPresenter(apiServiceProvider.get());
    // Member injection runs after construction, so any fields it sets are filled on a fully built
    // object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EditCustomerPresenter> create(
      MembersInjector<EditCustomerPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new EditCustomerPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
