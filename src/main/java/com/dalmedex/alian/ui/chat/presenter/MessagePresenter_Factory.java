/*
 * Supplies MessagePresenter instances: get builds one with the no-argument constructor and passes
 * it to the members injector, which sets its injected fields, so none of them is set at
 * construction.
 */
package com.dalmedex.alian.ui.chat.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> membersInjector;

  public MessagePresenter_Factory(MembersInjector<MessagePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MessagePresenter get() {
    // A fresh presenter on every get call.
    MessagePresenter instance = new MessagePresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MessagePresenter> create(MembersInjector<MessagePresenter> membersInjector) {
    return new MessagePresenter_Factory(membersInjector);
  }
}
