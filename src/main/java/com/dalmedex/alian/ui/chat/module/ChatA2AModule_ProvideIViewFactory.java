/*
 * Supplies the IViewChatA2A view to Dagger by asking ChatA2AModule for it on every get call, and
 * throws a NullPointerException rather than inject a null view.
 */
package com.dalmedex.alian.ui.chat.module;

import com.dalmedex.alian.ui.chat.iview.IViewChatA2A;

import dagger.internal.Factory;

public final class ChatA2AModule_ProvideIViewFactory implements Factory<IViewChatA2A> {
  private final ChatA2AModule module;

  public ChatA2AModule_ProvideIViewFactory(ChatA2AModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewChatA2A get() {
    // Nothing is cached here: each get asks the module again and returns what it gives now.
    IViewChatA2A provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewChatA2A> create(ChatA2AModule module) {
    return new ChatA2AModule_ProvideIViewFactory(module);
  }
}
