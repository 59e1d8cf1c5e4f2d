/*
 * Builds the object graph for AlianActivity. The Builder collects the modules and AppComponent,
 * initialize wires the providers in dependency order, and inject hands the activity its presenter.
 * The view comes from ALianModule. DBManager and ApiService are fetched from AppComponent on each
 * get. The view, the ApiModel and the presenter are cached per component instance by
 * ScopedProvider, so repeated injections through one component share them.
 */
package com.dalmedex.alian.ui.main.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.module.ApiModule;
import com.dalmedex.alian.app.module.ApiModule_ProvideApiModelFactory;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.ui.main.AlianActivity_MembersInjector;
import com.dalmedex.alian.ui.main.iview.IViewALian;
import com.dalmedex.alian.ui.main.module.ALianModule;
import com.dalmedex.alian.ui.main.module.ALianModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.main.presenter.ALianPresenter;
import com.dalmedex.alian.ui.main.presenter.ALianPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerALianComponent implements ALianComponent {
  private Provider<ApiService> getALianApiProvider;

  private Provider<DBManager> dbManagerProvider;

  private Provider<IViewALian> provideIViewProvider;

  private MembersInjector<BasePresenter<IViewALian>> basePresenterMembersInjector;

  private MembersInjector<ALianPresenter> aLianPresenterMembersInjector;

  private Provider<ApiModel> provideApiModelProvider;

  private Provider<ALianPresenter> aLianPresenterProvider;

  private MembersInjector<AlianActivity> alianActivityMembersInjector;

  /**
   * Only reachable through Builder.build, which has already checked the required inputs.
   */
  private DaggerALianComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each field is created from fields assigned above it, so moving a line ahead of its inputs
   * would capture a null provider.
   */
  private void initialize(final Builder builder) {  
    this.provideIViewProvider = ScopedProvider.create(ALianModule_ProvideIViewFactory.create(builder.aLianModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // ALianPresenter's injector only delegates to the BasePresenter injector, which receives the
    // view provider.
    this.aLianPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);
    // Not scoped: every get asks AppComponent again and rejects a null result with
    // NullPointerException.
    this.dbManagerProvider = new Factory<DBManager>(){
      @Override
      public DBManager get() {
        DBManager provided = builder.appComponent.dbManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Same bridge for ApiService, with the same null check on every call.
    this.getALianApiProvider = new Factory<ApiService>(){
      @Override
      public ApiService get() {
        ApiService provided = builder.appComponent.getALianApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Scoped, so the ApiModel is built once from ApiModule with the API service and DBManager,
    // then reused.
    this.provideApiModelProvider = ScopedProvider.create(ApiModule_ProvideApiModelFactory.create(builder.apiModule, getALianApiProvider, dbManagerProvider));
    // Also scoped: one ALianPresenter per component, constructed with DBManager and the cached
    // ApiModel and then member-injected.
    this.aLianPresenterProvider = ScopedProvider.create(ALianPresenter_Factory.create(aLianPresenterMembersInjector, dbManagerProvider, provideApiModelProvider));
    // noOp skips injection for the activity's superclass; the presenter for the activity comes
    // from aLianPresenterProvider.
    this.alianActivityMembersInjector = AlianActivity_MembersInjector.create(MembersInjectors.noOp(), aLianPresenterProvider);
  }

  @Override
  public void inject(AlianActivity alianActivity) {  
    alianActivityMembersInjector.injectMembers(alianActivity);
  }

  public static final class Builder {
    private ALianModule aLianModule;
    private ApiModule apiModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * aLianModule and appComponent are required and throw IllegalStateException if unset, while a
     * missing apiModule is replaced by a new default ApiModule.
     */
    public ALianComponent build() {  
      if (aLianModule == null) {
        throw new IllegalStateException("aLianModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerALianComponent(this);
    }
    
    /**
     * Each setter rejects null at once with a NullPointerException naming the argument, and
     * returns the builder for chaining.
     */
    public Builder aLianModule(ALianModule aLianModule) {  
      if (aLianModule == null) {
        throw new NullPointerException("aLianModule");
      }
      this.aLianModule = aLianModule;
      return this;
    }
    
    public Builder apiModule(ApiModule apiModule) {  
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {  
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
