/*
 * Supplies the settings view by calling the module's provideIView each time get is called.
 * DaggerSettingComponent wraps it in a scoped provider, so the call happens once per component.
 */
package com.dalmedex.alian.ui.setting.module;

import com.dalmedex.alian.ui.setting.iview.IViewSetting;

import dagger.internal.Factory;

public final class SettingModule_ProvideIViewFactory implements Factory<IViewSetting> {
  private final SettingModule module;

  public SettingModule_ProvideIViewFactory(SettingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewSetting get() {
    IViewSetting provided = module.provideIView();
    // A null view is rejected here rather than handed on to presenters.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewSetting> create(SettingModule module) {
    return new SettingModule_ProvideIViewFactory(module);
  }
}
