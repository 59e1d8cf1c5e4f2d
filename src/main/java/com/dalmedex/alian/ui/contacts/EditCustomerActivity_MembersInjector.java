/*
 * Injects an EditCustomerActivity. The supertype injector fills the inherited fields first, then
 * mPresenter is set from the provider.
 */
package com.dalmedex.alian.ui.contacts;

import com.dalmedex.alian.ui.contacts.presenter.EditCustomerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCustomerActivity_MembersInjector implements MembersInjector<EditCustomerActivity> {
  private final MembersInjector<? super EditCustomerActivity> supertypeInjector;

  private final Provider<EditCustomerPresenter> mPresenterProvider;

  public EditCustomerActivity_MembersInjector(
      MembersInjector<? super EditCustomerActivity> supertypeInjector,
      Provider<EditCustomerPresenter> mPresenterProvider) {
    // Checked only with assertions enabled; otherwise a null argument is stored and breaks at
    // injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(EditCustomerActivity instance) {
    // A null target throws before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go in before this class's presenter.
    supertypeInjector.injectMembers(instance);
    // get runs on each injection, so sharing follows the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<EditCustomerActivity> create(
      MembersInjector<? super EditCustomerActivity> supertypeInjector,
      Provider<EditCustomerPresenter> mPresenterProvider) {
    return new EditCustomerActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
