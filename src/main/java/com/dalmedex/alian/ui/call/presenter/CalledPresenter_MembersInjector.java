/*
 * Fills the injected fields of a CalledPresenter for Dagger. It first lets the supertype injector
 * fill the fields of BasePresenter<IViewCalled>, then sets apiService from its provider. Both
 * collaborators are fixed when the injector is created and reused on each injection.
 */
package com.dalmedex.alian.ui.call.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.ui.call.iview.IViewCalled;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalledPresenter_MembersInjector implements MembersInjector<CalledPresenter> {
  private final MembersInjector<BasePresenter<IViewCalled>> supertypeInjector;
  private final Provider<ApiService> apiServiceProvider;

  public CalledPresenter_MembersInjector(
      MembersInjector<BasePresenter<IViewCalled>> supertypeInjector,
      Provider<ApiService> apiServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(CalledPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base presenter fields are filled before the subclass field. A null instance fails at once
    // with NullPointerException, so nothing is half injected.
    supertypeInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<CalledPresenter> create(
      MembersInjector<BasePresenter<IViewCalled>> supertypeInjector,
      Provider<ApiService> apiServiceProvider) {
    return new CalledPresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
