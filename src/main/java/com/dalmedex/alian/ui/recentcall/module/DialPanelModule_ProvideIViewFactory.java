/*
 * Wraps DialPanelModule.provideIView as a provider of the dial-panel view and refuses null
 * results.
 */
package com.dalmedex.alian.ui.recentcall.module;

import com.dalmedex.alian.ui.recentcall.iview.IViewDialPanel;

import dagger.internal.Factory;

public final class DialPanelModule_ProvideIViewFactory implements Factory<IViewDialPanel> {
  private final DialPanelModule module;

  public DialPanelModule_ProvideIViewFactory(DialPanelModule module) {
    // Enforced only with assertions on; a null module otherwise fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewDialPanel get() {
    // Called again on each get(), with no caching here.
    IViewDialPanel provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewDialPanel> create(DialPanelModule module) {
    return new DialPanelModule_ProvideIViewFactory(module);
  }
}
