/*
 * Wraps ALianModule.provideIView as a provider of the main view and refuses null results.
 */
package com.dalmedex.alian.ui.main.module;

import com.dalmedex.alian.ui.main.iview.IViewALian;

import dagger.internal.Factory;

public final class ALianModule_ProvideIViewFactory implements Factory<IViewALian> {
  private final ALianModule module;

  public ALianModule_ProvideIViewFactory(ALianModule module) {
    // Enforced only with assertions on; a null module otherwise fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewALian get() {
    // The module is consulted on every call, without caching here.
    IViewALian provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewALian> create(ALianModule module) {
    return new ALianModule_ProvideIViewFactory(module);
  }
}
