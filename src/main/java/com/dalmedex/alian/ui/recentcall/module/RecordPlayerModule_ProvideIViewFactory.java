/*
 * Wraps RecordPlayerModule.provideIView as a provider of the record-player view and refuses null
 * results.
 */
package com.dalmedex.alian.ui.recentcall.module;

import com.dalmedex.alian.ui.recentcall.iview.IViewRecordPlayer;

import dagger.internal.Factory;

public final class RecordPlayerModule_ProvideIViewFactory implements Factory<IViewRecordPlayer> {
  private final RecordPlayerModule module;

  public RecordPlayerModule_ProvideIViewFactory(RecordPlayerModule module) {
    // Checked only when assertions run; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewRecordPlayer get() {
    // The module is asked on each call; any caching belongs to a wrapper.
    IViewRecordPlayer provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewRecordPlayer> create(RecordPlayerModule module) {
    return new RecordPlayerModule_ProvideIViewFactory(module);
  }
}
