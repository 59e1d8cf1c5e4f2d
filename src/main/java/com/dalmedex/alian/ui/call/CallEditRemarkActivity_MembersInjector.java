/*
 * Fills the injected fields of a CallEditRemarkActivity. The supertype injector first fills the
 * inherited fields, then mPresenter is set from the provider. create builds the injector from the
 * same two parts.
 */
package com.dalmedex.alian.ui.call;

import com.dalmedex.alian.ui.call.presenter.CallEditRemarkPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallEditRemarkActivity_MembersInjector implements MembersInjector<CallEditRemarkActivity> {
  private final MembersInjector<? super CallEditRemarkActivity> supertypeInjector;

  private final Provider<CallEditRemarkPresenter> mPresenterProvider;

  public CallEditRemarkActivity_MembersInjector(
      MembersInjector<? super CallEditRemarkActivity> supertypeInjector,
      Provider<CallEditRemarkPresenter> mPresenterProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails on first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CallEditRemarkActivity instance) {
    // A null target fails at once with a clear message instead of partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so inherited fields are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    // get is called on each injection, so whether screens share a presenter depends on the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CallEditRemarkActivity> create(
      MembersInjector<? super CallEditRemarkActivity> supertypeInjector,
      Provider<CallEditRemarkPresenter> mPresenterProvider) {
    return new CallEditRemarkActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
