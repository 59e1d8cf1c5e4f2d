/*
 * Turns CallingModule.provideContext into a Factory; every get asks the module again and refuses a
 * null result.
 */
package com.dalmedex.alian.ui.call.module;

import android.content.Context;

import android.content.Context;

import dagger.internal.Factory;

public final class CallingModule_ProvideContextFactory implements Factory<Context> {
  private final CallingModule module;

  public CallingModule_ProvideContextFactory(CallingModule module) {
    // Only checked when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    // Fails fast on null so a missing Context shows up at injection time.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(CallingModule module) {
    return new CallingModule_ProvideContextFactory(module);
  }
}
