/*
 * Injects an AddCustomerActivity. The supertype injector fills the inherited fields first, then
 * mPresenter is set from the provider.
 */
package com.dalmedex.alian.ui.contacts;

import com.dalmedex.alian.ui.contacts.presenter.AddCustomerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCustomerActivity_MembersInjector implements MembersInjector<AddCustomerActivity> {
  private final MembersInjector<? super AddCustomerActivity> supertypeInjector;

  private final Provider<AddCustomerPresenter> mPresenterProvider;

  public AddCustomerActivity_MembersInjector(
      MembersInjector<? super AddCustomerActivity> supertypeInjector,
      Provider<AddCustomerPresenter> mPresenterProvider) {
    // Checked only with assertions enabled; otherwise a null argument is stored and breaks at
    // injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(AddCustomerActivity instance) {
    // A null target throws before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go in before this class's presenter.
    supertypeInjector.injectMembers(instance);
    // get runs on each injection, so sharing follows the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<AddCustomerActivity> create(
      MembersInjector<? super AddCustomerActivity> supertypeInjector,
      Provider<AddCustomerPresenter> mPresenterProvider) {
    return new AddCustomerActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
