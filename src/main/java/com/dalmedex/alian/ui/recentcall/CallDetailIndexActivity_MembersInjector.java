/*
 * Injects CallDetailIndexActivity. The supertype injector runs first, then the presenter provider
 * fills mPresenter. The component gets this through create and calls injectMembers with the
 * activity instance.
 */
package com.dalmedex.alian.ui.recentcall;

import com.dalmedex.alian.ui.recentcall.presenter.CallDetailIndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallDetailIndexActivity_MembersInjector implements MembersInjector<CallDetailIndexActivity> {
  private final MembersInjector<? super CallDetailIndexActivity> supertypeInjector;

  private final Provider<CallDetailIndexPresenter> mPresenterProvider;

  public CallDetailIndexActivity_MembersInjector(
      MembersInjector<? super CallDetailIndexActivity> supertypeInjector,
      Provider<CallDetailIndexPresenter> mPresenterProvider) {
    // Checked only when assertions are enabled, so with them off a null argument fails later,
    // inside injectMembers, as a NullPointerException.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CallDetailIndexActivity instance) {
    // A null target is refused before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: base-type members are set before the presenter field.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again; one presenter per component only if the provider is
    // scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CallDetailIndexActivity> create(
      MembersInjector<? super CallDetailIndexActivity> supertypeInjector,
      Provider<CallDetailIndexPresenter> mPresenterProvider) {
    return new CallDetailIndexActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
