/*
 * Wraps AddCustomerModule.provideIView as a provider of the add-customer view and refuses null
 * results.
 */
package com.dalmedex.alian.ui.contacts.module;

import com.dalmedex.alian.ui.contacts.iview.IViewAddCustomer;

import dagger.internal.Factory;

public final class AddCustomerModule_ProvideIViewFactory implements Factory<IViewAddCustomer> {
  private final AddCustomerModule module;

  public AddCustomerModule_ProvideIViewFactory(AddCustomerModule module) {
    // Checked only when assertions are on; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewAddCustomer get() {
    // Asks the module anew on every call; any caching is up to the wrapper.
    IViewAddCustomer provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewAddCustomer> create(AddCustomerModule module) {
    return new AddCustomerModule_ProvideIViewFactory(module);
  }
}
