/*
 * Wraps CallDetailIndexModule.provideIView as a provider of the call-detail view and refuses null
 * results.
 */
package com.dalmedex.alian.ui.recentcall.module;

import com.dalmedex.alian.ui.recentcall.iview.IViewCallDetailIndex;

import dagger.internal.Factory;

public final class CallDetailIndexModule_ProvideIViewFactory implements Factory<IViewCallDetailIndex> {
  private final CallDetailIndexModule module;

  public CallDetailIndexModule_ProvideIViewFactory(CallDetailIndexModule module) {
    // Checked only under assertions; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewCallDetailIndex get() {
    // The module is called on every get(); this class keeps nothing.
    IViewCallDetailIndex provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewCallDetailIndex> create(CallDetailIndexModule module) {
    return new CallDetailIndexModule_ProvideIViewFactory(module);
  }
}
