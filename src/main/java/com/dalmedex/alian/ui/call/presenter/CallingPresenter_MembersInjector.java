/*
 * Fills the injected fields of a CallingPresenter for Dagger. The supertype injector first sets
 * the fields of BasePresenter<IViewCalling>, then apiService comes from its provider.
 * CallingPresenter_Factory runs this after building each presenter.
 */
package com.dalmedex.alian.ui.call.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.ui.call.iview.IViewCalling;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallingPresenter_MembersInjector implements MembersInjector<CallingPresenter> {
  private final MembersInjector<BasePresenter<IViewCalling>> supertypeInjector;
  private final Provider<ApiService> apiServiceProvider;

  public CallingPresenter_MembersInjector(
      MembersInjector<BasePresenter<IViewCalling>> supertypeInjector,
      Provider<ApiService> apiServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(CallingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance is rejected before any field is written. The base class fields are filled
    // before the subclass field.
    supertypeInjector.injectMembers(instance);
    // get is called on each injection, so whether presenters share one ApiService depends on the
    // provider's scope.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<CallingPresenter> create(
      MembersInjector<BasePresenter<IViewCalling>> supertypeInjector,
      Provider<ApiService> apiServiceProvider) {
    return new CallingPresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
