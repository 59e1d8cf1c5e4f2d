/*
 * Injects SettingFragment. The supertype injector runs first, then a presenter from the provider
 * is stored in mPresenter. A component builds it with create and calls injectMembers with the
 * fragment.
 */
package com.dalmedex.alian.ui.setting;

import com.dalmedex.alian.ui.setting.presenter.SettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final MembersInjector<? super SettingFragment> supertypeInjector;

  private final Provider<SettingPresenter> mPresenterProvider;

  public SettingFragment_MembersInjector(
      MembersInjector<? super SettingFragment> supertypeInjector,
      Provider<SettingPresenter> mPresenterProvider) {
    // Assertions apply only when enabled; otherwise a null argument fails inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    // Fails fast on a null fragment before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the presenter.
    supertypeInjector.injectMembers(instance);
    // A fresh get() per call; reuse depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<SettingFragment> create(
      MembersInjector<? super SettingFragment> supertypeInjector,
      Provider<SettingPresenter> mPresenterProvider) {
    return new SettingFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
