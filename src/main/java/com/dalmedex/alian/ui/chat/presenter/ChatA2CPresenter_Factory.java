/*
 * Builds ChatA2CPresenter instances for dependency injection. Each get call constructs a new
 * presenter with an ApiMultiChannelService from the provider, then runs the members injector on it
 * before returning. create is the static entry point that pairs the two dependencies.
 */
package com.dalmedex.alian.ui.chat.presenter;

import com.dalmedex.alian.app.ApiMultiChannelService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatA2CPresenter_Factory implements Factory<ChatA2CPresenter> {
  private final MembersInjector<ChatA2CPresenter> membersInjector;
  private final Provider<ApiMultiChannelService> apiServiceProvider;

  public ChatA2CPresenter_Factory(
      MembersInjector<ChatA2CPresenter> membersInjector,
      Provider<ApiMultiChannelService> apiServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null dependency first shows
    // up as an error in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChatA2CPresenter get() {
    ChatA2CPresenter instance = new ChatA2CPresenter(apiServiceProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChatA2CPresenter> create(
      MembersInjector<ChatA2CPresenter> membersInjector,
      Provider<ApiMultiChannelService> apiServiceProvider) {
    return new ChatA2CPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
