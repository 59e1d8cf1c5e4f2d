/*
 * Injects a CallingActivity. It delegates inherited fields to the supertype injector, then stores
 * the presenter from its provider in mPresenter.
 */
package com.dalmedex.alian.ui.call;

import com.dalmedex.alian.ui.call.presenter.CallingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallingActivity_MembersInjector implements MembersInjector<CallingActivity> {
  private final MembersInjector<? super CallingActivity> supertypeInjector;

  private final Provider<CallingPresenter> mPresenterProvider;

  public CallingActivity_MembersInjector(
      MembersInjector<? super CallingActivity> supertypeInjector,
      Provider<CallingPresenter> mPresenterProvider) {
    // Active only with assertions enabled; without them, null arguments are kept and fail when
    // injection runs.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CallingActivity instance) {
    // Rejects a null target up front so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared in supertypes are filled before this class's field.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get once; sharing of the presenter depends on the provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CallingActivity> create(
      MembersInjector<? super CallingActivity> supertypeInjector,
      Provider<CallingPresenter> mPresenterProvider) {
    return new CallingActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
