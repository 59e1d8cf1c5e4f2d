/*
 * Builds CallingPresenter instances for Dagger. Each get call constructs a new presenter with a
 * Context from the provider, then runs the members injector so that apiService and the base
 * presenter fields are filled before the instance is returned.
 */
package com.dalmedex.alian.ui.call.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallingPresenter_Factory implements Factory<CallingPresenter> {
  private final MembersInjector<CallingPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public CallingPresenter_Factory(
      MembersInjector<CallingPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CallingPresenter get() {
    CallingPresenter instance = new CallingPresenter(contextProvider.get());
    // Injection runs after the constructor, so injected fields cannot be used during construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CallingPresenter> create(
      MembersInjector<CallingPresenter> membersInjector, Provider<Context> contextProvider) {
    return new CallingPresenter_Factory(membersInjector, contextProvider);
  }
}
