/*
 * Wraps EditCustomerModule.provideIView as a provider of the edit-customer view and refuses null
 * results.
 */
package com.dalmedex.alian.ui.contacts.module;

import com.dalmedex.alian.ui.contacts.iview.IViewEditCustomer;

import dagger.internal.Factory;

public final class EditCustomerModule_ProvideIViewFactory implements Factory<IViewEditCustomer> {
  private final EditCustomerModule module;

  public EditCustomerModule_ProvideIViewFactory(EditCustomerModule module) {
    // Only checked with assertions on; a null module otherwise fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewEditCustomer get() {
    // Called on each get(); DaggerEditCustomerComponent wraps this in a ScopedProvider, so there
    // it runs once.
    IViewEditCustomer provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewEditCustomer> create(EditCustomerModule module) {
    return new EditCustomerModule_ProvideIViewFactory(module);
  }
}
