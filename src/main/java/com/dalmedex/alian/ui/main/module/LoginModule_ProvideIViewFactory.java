/*
 * Wraps LoginModule.provideIView as a provider of the login view and refuses null results.
 */
package com.dalmedex.alian.ui.main.module;

import com.dalmedex.alian.ui.main.iview.IViewLogin;

import dagger.internal.Factory;

public final class LoginModule_ProvideIViewFactory implements Factory<IViewLogin> {
  private final LoginModule module;

  public LoginModule_ProvideIViewFactory(LoginModule module) {
    // Enforced only with assertions on; a null module otherwise fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewLogin get() {
    // The module is consulted on every call, without caching here.
    IViewLogin provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewLogin> create(LoginModule module) {
    return new LoginModule_ProvideIViewFactory(module);
  }
}
