/*
 * Wraps CallEditRemarkModule.provideIView as a Factory. It asks the module again on every get and
 * refuses a null result.
 */
package com.dalmedex.alian.ui.call.module;

import com.dalmedex.alian.ui.call.iview.IViewCallEditRemark;

import dagger.internal.Factory;

public final class CallEditRemarkModule_ProvideIViewFactory implements Factory<IViewCallEditRemark> {
  private final CallEditRemarkModule module;

  public CallEditRemarkModule_ProvideIViewFactory(CallEditRemarkModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewCallEditRemark get() {
    IViewCallEditRemark provided = module.provideIView();
    // A null from the module becomes an exception here rather than reaching the object being
    // built.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewCallEditRemark> create(CallEditRemarkModule module) {
    return new CallEditRemarkModule_ProvideIViewFactory(module);
  }
}
