/*
 * Injects RecordPlayerActivity. The supertype injector runs first, then a presenter from the
 * provider goes into mPresenter. A component builds it through create and calls injectMembers with
 * the activity.
 */
package com.dalmedex.alian.ui.recentcall;

import com.dalmedex.alian.ui.recentcall.presenter.RecordPlayerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordPlayerActivity_MembersInjector implements MembersInjector<RecordPlayerActivity> {
  private final MembersInjector<? super RecordPlayerActivity> supertypeInjector;

  private final Provider<RecordPlayerPresenter> mPresenterProvider;

  public RecordPlayerActivity_MembersInjector(
      MembersInjector<? super RecordPlayerActivity> supertypeInjector,
      Provider<RecordPlayerPresenter> mPresenterProvider) {
    // Only enforced when assertions are enabled; otherwise a null argument fails later, in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(RecordPlayerActivity instance) {
    // A null activity is refused before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first, so the presenter is set after inherited members.
    supertypeInjector.injectMembers(instance);
    // Every call asks the provider anew; sharing depends on whether it is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<RecordPlayerActivity> create(
      MembersInjector<? super RecordPlayerActivity> supertypeInjector,
      Provider<RecordPlayerPresenter> mPresenterProvider) {
    return new RecordPlayerActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
