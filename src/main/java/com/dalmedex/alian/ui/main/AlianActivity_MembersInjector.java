/*
 * Injects AlianActivity. It first runs the supertype injector, then stores a presenter from the
 * provider in mPresenter. A component obtains it through create and calls injectMembers with the
 * activity.
 */
package com.dalmedex.alian.ui.main;

import com.dalmedex.alian.ui.main.presenter.ALianPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlianActivity_MembersInjector implements MembersInjector<AlianActivity> {
  private final MembersInjector<? super AlianActivity> supertypeInjector;

  private final Provider<ALianPresenter> mPresenterProvider;

  public AlianActivity_MembersInjector(
      MembersInjector<? super AlianActivity> supertypeInjector,
      Provider<ALianPresenter> mPresenterProvider) {
    // Assertions run only when enabled, so a null here otherwise surfaces later as a
    // NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(AlianActivity instance) {
    // A null instance is rejected before either injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, so inherited members are set before the presenter
    // arrives.
    supertypeInjector.injectMembers(instance);
    // Whether repeated calls share one presenter depends on how the provider is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<AlianActivity> create(
      MembersInjector<? super AlianActivity> supertypeInjector,
      Provider<ALianPresenter> mPresenterProvider) {
    return new AlianActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
