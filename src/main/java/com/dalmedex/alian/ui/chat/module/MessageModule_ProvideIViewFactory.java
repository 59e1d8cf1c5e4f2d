/*
 * Supplies the IViewMessage view to Dagger by asking MessageModule for it on every get call, and
 * throws a NullPointerException rather than inject a null view.
 */
package com.dalmedex.alian.ui.chat.module;

import com.dalmedex.alian.ui.chat.iview.IViewMessage;

import dagger.internal.Factory;

public final class MessageModule_ProvideIViewFactory implements Factory<IViewMessage> {
  private final MessageModule module;

  public MessageModule_ProvideIViewFactory(MessageModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewMessage get() {
    // Nothing is cached here: each get asks the module again and returns what it gives now.
    IViewMessage provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewMessage> create(MessageModule module) {
    return new MessageModule_ProvideIViewFactory(module);
  }
}
