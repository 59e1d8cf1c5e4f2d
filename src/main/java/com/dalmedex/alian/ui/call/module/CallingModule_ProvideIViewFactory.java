/*
 * Turns CallingModule.provideIView into a Factory; every get asks the module again and refuses a
 * null result.
 */
package com.dalmedex.alian.ui.call.module;

import com.dalmedex.alian.ui.call.iview.IViewCalling;

import dagger.internal.Factory;

public final class CallingModule_ProvideIViewFactory implements Factory<IViewCalling> {
  private final CallingModule module;

  public CallingModule_ProvideIViewFactory(CallingModule module) {
    // Only checked when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewCalling get() {
    IViewCalling provided = module.provideIView();
    // Fails fast on null so a missing view shows up at injection time.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewCalling> create(CallingModule module) {
    return new CallingModule_ProvideIViewFactory(module);
  }
}
