/*
 * Injects a MessageFragment. It lets the supertype injector fill the inherited fields, then sets
 * mPresenter from its provider.
 */
package com.dalmedex.alian.ui.chat;

import com.dalmedex.alian.ui.chat.presenter.MessagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragment_MembersInjector implements MembersInjector<MessageFragment> {
  private final MembersInjector<? super MessageFragment> supertypeInjector;

  private final Provider<MessagePresenter> mPresenterProvider;

  public MessageFragment_MembersInjector(
      MembersInjector<? super MessageFragment> supertypeInjector,
      Provider<MessagePresenter> mPresenterProvider) {
    // Enforced only when assertions are enabled; otherwise a null is stored and fails during
    // injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    // A null target is refused before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so they are in place before the presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // One get per injection; whether the presenter is shared depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<MessageFragment> create(
      MembersInjector<? super MessageFragment> supertypeInjector,
      Provider<MessagePresenter> mPresenterProvider) {
    return new MessageFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
