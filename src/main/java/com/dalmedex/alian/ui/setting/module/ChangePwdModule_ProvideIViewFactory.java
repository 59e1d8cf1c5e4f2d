/*
 * Supplies the change-password view by calling the module's provideIView on each get, with no
 * caching. A null result becomes a NullPointerException because the binding is not nullable.
 */
package com.dalmedex.alian.ui.setting.module;

import com.dalmedex.alian.ui.setting.iview.IViewChangePwd;

import dagger.internal.Factory;

public final class ChangePwdModule_ProvideIViewFactory implements Factory<IViewChangePwd> {
  private final ChangePwdModule module;

  public ChangePwdModule_ProvideIViewFactory(ChangePwdModule module) {
    // Checked only when assertions are enabled, which they are not by default.
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewChangePwd get() {
    IViewChangePwd provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewChangePwd> create(ChangePwdModule module) {
    return new ChangePwdModule_ProvideIViewFactory(module);
  }
}
