/*
 * Fills a CalledActivity's injected fields. Inherited ones come first through the supertype
 * injector, then mPresenter comes from the provider.
 */
package com.dalmedex.alian.ui.call;

import com.dalmedex.alian.ui.call.presenter.CalledPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalledActivity_MembersInjector implements MembersInjector<CalledActivity> {
  private final MembersInjector<? super CalledActivity> supertypeInjector;

  private final Provider<CalledPresenter> mPresenterProvider;

  public CalledActivity_MembersInjector(
      MembersInjector<? super CalledActivity> supertypeInjector,
      Provider<CalledPresenter> mPresenterProvider) {
    // The asserts check arguments only when assertions are enabled, so a null otherwise surfaces
    // later.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CalledActivity instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the supertype first sets fields declared higher up before the presenter.
    supertypeInjector.injectMembers(instance);
    // A new get per injection; the provider's scope decides whether the presenter is shared.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CalledActivity> create(
      MembersInjector<? super CalledActivity> supertypeInjector,
      Provider<CalledPresenter> mPresenterProvider) {
    return new CalledActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
