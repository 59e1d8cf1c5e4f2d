/*
 * Creates CalledPresenter for Dagger: each get builds a new presenter from the provided Context,
 * then the members injector fills its @Inject apiService field.
 */
package com.dalmedex.alian.ui.call.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalledPresenter_Factory implements Factory<CalledPresenter> {
  private final MembersInjector<CalledPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public CalledPresenter_Factory(
      MembersInjector<CalledPresenter> membersInjector, Provider<Context> contextProvider) {
    // The asserts check the arguments only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CalledPresenter get() {
    CalledPresenter instance = new CalledPresenter(contextProvider.get());
    // Until this call apiService is null, so the presenter's constructor cannot use it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CalledPresenter> create(
      MembersInjector<CalledPresenter> membersInjector, Provider<Context> contextProvider) {
    return new CalledPresenter_Factory(membersInjector, contextProvider);
  }
}
