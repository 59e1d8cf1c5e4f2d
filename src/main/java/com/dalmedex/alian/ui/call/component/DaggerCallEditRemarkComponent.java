/*
 * Wires the remark editor. The builder needs both a CallEditRemarkModule and an AppComponent,
 * build() creates the component, and inject() fills the activity's presenter. initialize chains
 * providers so that the module's view feeds the presenter's base injection, the app component
 * supplies ApiService and DBManager, and the presenter built from these is kept once per
 * component.
 */
package com.dalmedex.alian.ui.call.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.call.CallEditRemarkActivity;
import com.dalmedex.alian.ui.call.CallEditRemarkActivity_MembersInjector;
import com.dalmedex.alian.ui.call.iview.IViewCallEditRemark;
import com.dalmedex.alian.ui.call.module.CallEditRemarkModule;
import com.dalmedex.alian.ui.call.module.CallEditRemarkModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.call.presenter.CallEditRemarkPresenter;
import com.dalmedex.alian.ui.call.presenter.CallEditRemarkPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCallEditRemarkComponent implements CallEditRemarkComponent {
  private Provider<IViewCallEditRemark> provideIViewProvider;
  private MembersInjector<BasePresenter<IViewCallEditRemark>> basePresenterMembersInjector;
  private MembersInjector<CallEditRemarkPresenter> callEditRemarkPresenterMembersInjector;
  private Provider<ApiService> getALianApiProvider;
  private Provider<DBManager> dbManagerProvider;
  private Provider<CallEditRemarkPresenter> callEditRemarkPresenterProvider;
  private MembersInjector<CallEditRemarkActivity> callEditRemarkActivityMembersInjector;

  /**
   * Reached only through build(), which has already checked both inputs, so the assert holds.
   */
  private DaggerCallEditRemarkComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider keeps the first IViewCallEditRemark the module returns, so every consumer in
    // this component gets the same view.
    this.provideIViewProvider = ScopedProvider.create(CallEditRemarkModule_ProvideIViewFactory.create(builder.callEditRemarkModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // The presenter's own member injection is just BasePresenter's, which receives the view from
    // provideIViewProvider.
    this.callEditRemarkPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);
    // No caching: each get() asks the app component again and rejects null with a
    // NullPointerException.
    this.getALianApiProvider = new Factory<ApiService>() {
      @Override
      public ApiService get() {
        ApiService provided = builder.appComponent.getALianApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }};
    // Same pattern for DBManager: fetched from the app component on every get(), never allowed to
    // be null.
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
    // The presenter is built from its members injector plus the ApiService and DBManager
    // providers. Being scoped, repeated lookups in this component return one presenter.
    this.callEditRemarkPresenterProvider = ScopedProvider.create(CallEditRemarkPresenter_Factory.create(callEditRemarkPresenterMembersInjector, getALianApiProvider, dbManagerProvider));
    // The no-op injector covers the activity's superclass members; only the scoped presenter is
    // filled in.
    this.callEditRemarkActivityMembersInjector = CallEditRemarkActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), callEditRemarkPresenterProvider);
  }

  @Override
  public void inject(CallEditRemarkActivity callEditRemarkActivity) {
    callEditRemarkActivityMembersInjector.injectMembers(callEditRemarkActivity);
  }

  public static final class Builder {
    private CallEditRemarkModule callEditRemarkModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * The setters already reject null, so these checks fire only when a setter was never called.
     */
    public CallEditRemarkComponent build() {  
      if (callEditRemarkModule == null) {
        throw new IllegalStateException("callEditRemarkModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerCallEditRemarkComponent(this);
    }
    
    public Builder callEditRemarkModule(CallEditRemarkModule callEditRemarkModule) {
      if (callEditRemarkModule == null) {
        throw new NullPointerException("callEditRemarkModule");
      }
      this.callEditRemarkModule = callEditRemarkModule;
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
