/*
 * Exposes CalledModule.provideIView as a Factory, calling the module on each get and rejecting
 * null.
 */
package com.dalmedex.alian.ui.call.module;

import com.dalmedex.alian.ui.call.iview.IViewCalled;

import dagger.internal.Factory;

public final class CalledModule_ProvideIViewFactory implements Factory<IViewCalled> {
  private final CalledModule module;

  public CalledModule_ProvideIViewFactory(CalledModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewCalled get() {
    IViewCalled provided = module.provideIView();
    // A null view fails here, at lookup, instead of later where it is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewCalled> create(CalledModule module) {
    return new CalledModule_ProvideIViewFactory(module);
  }
}
