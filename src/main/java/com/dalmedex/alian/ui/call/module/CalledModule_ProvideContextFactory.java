/*
 * Exposes CalledModule.provideContext as a Factory, calling the module on each get and rejecting
 * null.
 */
package com.dalmedex.alian.ui.call.module;

import android.content.Context;

import android.content.Context;

import dagger.internal.Factory;

public final class CalledModule_ProvideContextFactory implements Factory<Context> {
  private final CalledModule module;

  public CalledModule_ProvideContextFactory(CalledModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    // A null Context fails here, at lookup, instead of later where it is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(CalledModule module) {
    return new CalledModule_ProvideContextFactory(module);
  }
}
