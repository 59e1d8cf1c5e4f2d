/*
 * Creates ALianPresenter instances for the ALian graph. get builds one from the current DBManager
 * and ApiModel providers, then runs member injection on it before returning it. The factory does
 * no caching itself; DaggerALianComponent wraps it in a ScopedProvider for that.
 */
package com.dalmedex.alian.ui.main.presenter;

import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ALianPresenter_Factory implements Factory<ALianPresenter> {
  private final MembersInjector<ALianPresenter> membersInjector;
  private final Provider<DBManager> dbManagerProvider;
  private final Provider<ApiModel> apiModelProvider;
  
  public ALianPresenter_Factory(MembersInjector<ALianPresenter> membersInjector, Provider<DBManager> dbManagerProvider, Provider<ApiModel> apiModelProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
    assert apiModelProvider != null;
    this.apiModelProvider = apiModelProvider;
  }

  @Override
  public ALianPresenter get() {  
    ALianPresenter instance = new ALianPresenter(dbManagerProvider.get(), apiModelProvider.get());
    // Injection runs after construction, so the presenter's view is not yet set while its
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ALianPresenter> create(MembersInjector<ALianPresenter> membersInjector, Provider<DBManager> dbManagerProvider, Provider<ApiModel> apiModelProvider) {  
    return new ALianPresenter_Factory(membersInjector, dbManagerProvider, apiModelProvider);
  }
}
