/*
 * Injects a ChatA2CActivity. It lets the supertype injector fill the inherited fields, then sets
 * mPresenter from its provider.
 */
package com.dalmedex.alian.ui.chat;

import com.dalmedex.alian.ui.chat.presenter.ChatA2CPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatA2CActivity_MembersInjector implements MembersInjector<ChatA2CActivity> {
  private final MembersInjector<? super ChatA2CActivity> supertypeInjector;

  private final Provider<ChatA2CPresenter> mPresenterProvider;

  public ChatA2CActivity_MembersInjector(
      MembersInjector<? super ChatA2CActivity> supertypeInjector,
      Provider<ChatA2CPresenter> mPresenterProvider) {
    // Enforced only when assertions are enabled; otherwise a null is stored and fails during
    // injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ChatA2CActivity instance) {
    // A null target is refused before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so they are in place before the presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // One get per injection; whether the presenter is shared depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<ChatA2CActivity> create(
      MembersInjector<? super ChatA2CActivity> supertypeInjector,
      Provider<ChatA2CPresenter> mPresenterProvider) {
    return new ChatA2CActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
