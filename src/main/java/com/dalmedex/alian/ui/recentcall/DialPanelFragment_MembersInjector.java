/*
 * Injects DialPanelFragment. The supertype injector runs first, then a presenter from the provider
 * is stored in mPresenter. A component creates it via create and calls injectMembers with the
 * fragment.
 */
package com.dalmedex.alian.ui.recentcall;

import com.dalmedex.alian.ui.recentcall.presenter.DialPanelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialPanelFragment_MembersInjector implements MembersInjector<DialPanelFragment> {
  private final MembersInjector<? super DialPanelFragment> supertypeInjector;

  private final Provider<DialPanelPresenter> mPresenterProvider;

  public DialPanelFragment_MembersInjector(
      MembersInjector<? super DialPanelFragment> supertypeInjector,
      Provider<DialPanelPresenter> mPresenterProvider) {
    // With assertions disabled these checks are skipped, and a null argument instead fails inside
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(DialPanelFragment instance) {
    // Rejects a null fragment before touching either dependency.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the presenter.
    supertypeInjector.injectMembers(instance);
    // A new get() per call; reuse across calls depends on the provider's scoping.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<DialPanelFragment> create(
      MembersInjector<? super DialPanelFragment> supertypeInjector,
      Provider<DialPanelPresenter> mPresenterProvider) {
    return new DialPanelFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
