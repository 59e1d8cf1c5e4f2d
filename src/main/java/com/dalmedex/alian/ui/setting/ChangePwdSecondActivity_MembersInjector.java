/*
 * Injects ChangePwdSecondActivity. The supertype injector runs first, then a presenter from the
 * provider is assigned to mPresenter. A component obtains it through create and calls
 * injectMembers with the activity.
 */
package com.dalmedex.alian.ui.setting;

import com.dalmedex.alian.ui.setting.presenter.ChangePwdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePwdSecondActivity_MembersInjector implements MembersInjector<ChangePwdSecondActivity> {
  private final MembersInjector<? super ChangePwdSecondActivity> supertypeInjector;

  private final Provider<ChangePwdPresenter> mPresenterProvider;

  public ChangePwdSecondActivity_MembersInjector(
      MembersInjector<? super ChangePwdSecondActivity> supertypeInjector,
      Provider<ChangePwdPresenter> mPresenterProvider) {
    // These asserts are skipped when assertions are off; a null argument then fails later, in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ChangePwdSecondActivity instance) {
    // A null instance is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-type members are injected before this class's presenter.
    supertypeInjector.injectMembers(instance);
    // Each call takes a new get(); one shared presenter only if the provider is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<ChangePwdSecondActivity> create(
      MembersInjector<? super ChangePwdSecondActivity> supertypeInjector,
      Provider<ChangePwdPresenter> mPresenterProvider) {
    return new ChangePwdSecondActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
