/*
 * Builds the object graph for LoginActivity. The Builder takes a LoginModule and an AppComponent,
 * initialize wires the providers, and inject supplies the activity's presenter. The view provider
 * and the LoginPresenter are cached per component instance, while DBManager is fetched from
 * AppComponent on every get. Unlike the ALian graph, it needs no ApiModule or ApiModel.
 */
package com.dalmedex.alian.ui.main.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.ui.main.LoginActivity_MembersInjector;
import com.dalmedex.alian.ui.main.iview.IViewLogin;
import com.dalmedex.alian.ui.main.module.LoginModule;
import com.dalmedex.alian.ui.main.module.LoginModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.main.presenter.LoginPresenter;
import com.dalmedex.alian.ui.main.presenter.LoginPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<IViewLogin> provideIViewProvider;

  private MembersInjector<BasePresenter<IViewLogin>> basePresenterMembersInjector;

  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private Provider<DBManager> dbManagerProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider is built from those assigned above it, so the order of these assignments must be
   * kept.
   */
  private void initialize(final Builder builder) {  
    this.provideIViewProvider = ScopedProvider.create(LoginModule_ProvideIViewFactory.create(builder.loginModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // LoginPresenter adds no members of its own, so injecting it runs the BasePresenter injector,
    // which receives the view provider.
    this.loginPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);
    // Unscoped bridge to AppComponent: a null DBManager is rejected with NullPointerException
    // instead of being passed on.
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
    // Scoped, so repeated injections through this component reuse one LoginPresenter built with
    // DBManager.
    this.loginPresenterProvider = ScopedProvider.create(LoginPresenter_Factory.create(loginPresenterMembersInjector, dbManagerProvider));
    // noOp skips the activity's superclass members and sets only the presenter.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(MembersInjectors.noOp(), loginPresenterProvider);
  }

  @Override
  public void inject(LoginActivity loginActivity) {  
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  public static final class Builder {
    private LoginModule loginModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * Both inputs are required and neither has a default, so a missing one throws
     * IllegalStateException here.
     */
    public LoginComponent build() {  
      if (loginModule == null) {
        throw new IllegalStateException("loginModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerLoginComponent(this);
    }
    
    /**
     * A null argument fails fast with NullPointerException, and the setter returns the builder for
     * chaining.
     */
    public Builder loginModule(LoginModule loginModule) {  
      if (loginModule == null) {
        throw new NullPointerException("loginModule");
      }
      this.loginModule = loginModule;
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
