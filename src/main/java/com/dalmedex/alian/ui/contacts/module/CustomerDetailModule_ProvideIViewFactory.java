/*
 * Wraps CustomerDetailModule.provideIView as a provider of the customer-detail view and refuses
 * null results.
 */
package com.dalmedex.alian.ui.contacts.module;

import com.dalmedex.alian.ui.contacts.iview.IViewCustomerDetail;

import dagger.internal.Factory;

public final class CustomerDetailModule_ProvideIViewFactory implements Factory<IViewCustomerDetail> {
  private final CustomerDetailModule module;

  public CustomerDetailModule_ProvideIViewFactory(CustomerDetailModule module) {
    // Only enforced with assertions enabled; otherwise a null module surfaces at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewCustomerDetail get() {
    // The module is called on each get(); nothing is cached in this class.
    IViewCustomerDetail provided = module.provideIView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IViewCustomerDetail> create(CustomerDetailModule module) {
    return new CustomerDetailModule_ProvideIViewFactory(module);
  }
}
