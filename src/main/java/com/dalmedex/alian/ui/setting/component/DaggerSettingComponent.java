/*
 * Builds the object graph for the settings screen and injects it into a SettingFragment. The
 * builder collects the settings module, the API module and the app component. The constructor then
 * wires providers in dependency order: the settings view, then the base presenter injector, then
 * the DB manager, API service and API model, and last the presenter. Scoped providers keep one
 * value per component, so the fragment, presenter and API model share a single view and model for
 * as long as this component lives. After build, inject is the only call needed.
 */
package com.dalmedex.alian.ui.setting.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.module.ApiModule;
import com.dalmedex.alian.app.module.ApiModule_ProvideApiModelFactory;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.setting.SettingFragment;
import com.dalmedex.alian.ui.setting.SettingFragment_MembersInjector;
import com.dalmedex.alian.ui.setting.iview.IViewSetting;
import com.dalmedex.alian.ui.setting.module.SettingModule;
import com.dalmedex.alian.ui.setting.module.SettingModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.setting.presenter.SettingPresenter;
import com.dalmedex.alian.ui.setting.presenter.SettingPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;
public final class DaggerSettingComponent implements SettingComponent {
  private Provider<ApiService> getALianApiProvider;

  private Provider<DBManager> dbManagerProvider;

  private Provider<IViewSetting> provideIViewProvider;

  private MembersInjector<BasePresenter<IViewSetting>> basePresenterMembersInjector;

  private MembersInjector<SettingPresenter> settingPresenterMembersInjector;

  private Provider<ApiModel> provideApiModelProvider;

  private Provider<SettingPresenter> settingPresenterProvider;

  private MembersInjector<SettingFragment> settingFragmentMembersInjector;

  private DaggerSettingComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }
  /**
   * Each provider is created only after the providers it is passed, because create takes the
   * field's current value. Moving a line up would hand a null provider on.
   */
  private void initialize(final Builder builder) {  
    this.provideIViewProvider = ScopedProvider.create(SettingModule_ProvideIViewFactory.create(builder.settingModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    this.settingPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);
    // The DB manager and API service are fetched from the app component on every get, with no
    // scoping. The builder itself is read at that moment, so the component keeps a reference to it
    // after build.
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
    // ScopedProvider keeps the first ApiModel the module returns, so every later get within this
    // component gives that same object.
    this.provideApiModelProvider = ScopedProvider.create(ApiModule_ProvideApiModelFactory.create(builder.apiModule, getALianApiProvider, dbManagerProvider));
    this.settingPresenterProvider = ScopedProvider.create(SettingPresenter_Factory.create(settingPresenterMembersInjector, dbManagerProvider, provideApiModelProvider));
    // The superclass step is a no-op. The fragment's presenter comes from the scoped provider, so
    // repeated inject calls on this component all get one shared presenter.
    this.settingFragmentMembersInjector = SettingFragment_MembersInjector.create(MembersInjectors.noOp(), settingPresenterProvider);
  }

  @Override
  public void inject(SettingFragment settingFragment) {  
    settingFragmentMembersInjector.injectMembers(settingFragment);
  }

  public static final class Builder {
    private SettingModule settingModule;
    private ApiModule apiModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    /**
     * settingModule and appComponent are required and raise IllegalStateException when unset.
     * apiModule falls back to a fresh ApiModule, so callers may skip it.
     */
    public SettingComponent build() {  
      if (settingModule == null) {
        throw new IllegalStateException("settingModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerSettingComponent(this);
    }
    public Builder settingModule(SettingModule settingModule) {  
      if (settingModule == null) {
        throw new NullPointerException("settingModule");
      }
      this.settingModule = settingModule;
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
