/*
 * Sets MessagePresenter's injected fields after construction. The supertype injector handles the
 * BasePresenter members first, and then apiService is assigned from its provider.
 * MessagePresenter_Factory calls this from get, and create pairs the two dependencies.
 */
package com.dalmedex.alian.ui.chat.presenter;

import com.dalmedex.alian.app.ApiMultiChannelService;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.ui.chat.iview.IViewMessage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagePresenter_MembersInjector implements MembersInjector<MessagePresenter> {
  private final MembersInjector<BasePresenter<IViewMessage>> supertypeInjector;
  private final Provider<ApiMultiChannelService> apiServiceProvider;

  public MessagePresenter_MembersInjector(
      MembersInjector<BasePresenter<IViewMessage>> supertypeInjector,
      Provider<ApiMultiChannelService> apiServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MessagePresenter instance) {
    // A null instance fails here with a clear message instead of failing inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are set first, before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MessagePresenter> create(
      MembersInjector<BasePresenter<IViewMessage>> supertypeInjector,
      Provider<ApiMultiChannelService> apiServiceProvider) {
    return new MessagePresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
