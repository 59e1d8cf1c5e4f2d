/*
 * Dagger factory for RecordPlayerPresenter. get() obtains an ApiService from its provider,
 * constructs the presenter with it, runs the members injector on that instance and returns it. The
 * static create method wraps both inputs in a new factory. Each get() call builds a new presenter.
 */
package com.dalmedex.alian.ui.recentcall.presenter;

import com.dalmedex.alian.app.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordPlayerPresenter_Factory implements Factory<RecordPlayerPresenter> {
  private final MembersInjector<RecordPlayerPresenter> membersInjector;

  private final Provider<ApiService> apiServiceProvider;

  public RecordPlayerPresenter_Factory(
      MembersInjector<RecordPlayerPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RecordPlayerPresenter get() {
    RecordPlayerPresenter instance = new RecordPlayerPresenter(apiServiceProvider.get());
    // Member injection has to follow construction, because it fills fields on an instance that
    // already exists.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RecordPlayerPresenter> create(
      MembersInjector<RecordPlayerPresenter> membersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new RecordPlayerPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
