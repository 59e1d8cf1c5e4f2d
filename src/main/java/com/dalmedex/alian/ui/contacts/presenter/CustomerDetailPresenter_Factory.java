/*
 * Creates a new CustomerDetailPresenter on every get() call. It pulls an ApiService and a
 * DBManager from their providers for the constructor, then applies the members injector. No
 * instance is cached here, so any sharing depends on the scope wrapped around this factory.
 */
package com.dalmedex.alian.ui.contacts.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerDetailPresenter_Factory implements Factory<CustomerDetailPresenter> {
  private final MembersInjector<CustomerDetailPresenter> membersInjector;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<DBManager> dbManagerProvider;

  public CustomerDetailPresenter_Factory(
      MembersInjector<CustomerDetailPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    // Null checks run only with Java assertions enabled. Otherwise, a null provider fails later
    // when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public CustomerDetailPresenter get() {
    // Constructing the presenter may open the shared database through DBManager, so the first
    // get() can touch storage.
    CustomerDetailPresenter instance = new CustomerDetailPresenter(
        apiServiceProvider.get(), dbManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CustomerDetailPresenter> create(
      MembersInjector<CustomerDetailPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider,
      Provider<DBManager> dbManagerProvider) {
    return new CustomerDetailPresenter_Factory(membersInjector, apiServiceProvider, dbManagerProvider);
  }
}
