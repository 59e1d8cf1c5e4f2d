/*
 * Supplies the IViewChatA2C view to Dagger by asking ChatA2CModule for it on every get call, and
 * throws a NullPointerException rather than inject a null view.
 */
package com.dalmedex.alian.ui.chat.module;

import com.dalmedex.alian.ui.chat.iview.IViewChatA2C;

import dagger.internal.Factory;

public final class ChatA2CModule_ProvideIViewFactory implements Factory<IViewChatA2C> {
  private final ChatA2CModule module;

  public ChatA2CModule_ProvideIViewFactory(ChatA2CModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewChatA2C get() {
    // Nothing is cached here: each get asks the module again and returns what it gives now.
    IViewChatA2C provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewChatA2C> create(ChatA2CModule module) {
    return new ChatA2CModule_ProvideIViewFactory(module);
  }
}
