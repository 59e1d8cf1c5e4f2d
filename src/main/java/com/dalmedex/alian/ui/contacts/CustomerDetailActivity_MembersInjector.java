/*
 * Injects a CustomerDetailActivity. The supertype injector fills the inherited fields first, then
 * mPresenter is set from the provider.
 */
package com.dalmedex.alian.ui.contacts;

import com.dalmedex.alian.ui.contacts.presenter.CustomerDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerDetailActivity_MembersInjector implements MembersInjector<CustomerDetailActivity> {
  private final MembersInjector<? super CustomerDetailActivity> supertypeInjector;

  private final Provider<CustomerDetailPresenter> mPresenterProvider;

  public CustomerDetailActivity_MembersInjector(
      MembersInjector<? super CustomerDetailActivity> supertypeInjector,
      Provider<CustomerDetailPresenter> mPresenterProvider) {
    // Checked only with assertions enabled; otherwise a null argument is stored and breaks at
    // injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CustomerDetailActivity instance) {
    // A null target throws before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go in before this class's presenter.
    supertypeInjector.injectMembers(instance);
    // get runs on each injection, so sharing follows the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CustomerDetailActivity> create(
      MembersInjector<? super CustomerDetailActivity> supertypeInjector,
      Provider<CustomerDetailPresenter> mPresenterProvider) {
    return new CustomerDetailActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
