/*
 * Builds a new ChatA2APresenter on each get() call with its no-argument constructor, then applies
 * the members injector to it; create() only wraps the constructor.
 */
package com.dalmedex.alian.ui.chat.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChatA2APresenter_Factory implements Factory<ChatA2APresenter> {
      private final MembersInjector<ChatA2APresenter> membersInjector;

      public ChatA2APresenter_Factory(MembersInjector<ChatA2APresenter> membersInjector) {
                                    // The null check runs only when the JVM has assertions
                                    // enabled; otherwise a null injector fails later, in get().
                                    assert membersInjector != null;
                                    this.membersInjector = membersInjector;
                                  }

      @Override
      public ChatA2APresenter get() {
                      ChatA2APresenter instance = new ChatA2APresenter();
                      membersInjector.injectMembers(instance);
                      return instance;
                    }

      public static Factory<ChatA2APresenter> create(MembersInjector<ChatA2APresenter> membersInjector) {
                    return new ChatA2APresenter_Factory(membersInjector);
                  }
}
