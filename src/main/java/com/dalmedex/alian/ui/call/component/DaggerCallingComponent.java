/*
 * Connects CallingActivity to a component-scoped CallingPresenter. The builder requires a
 * CallingModule and an AppComponent. initialize builds providers in order: the module's view for
 * BasePresenter's injection, ApiService from the app component for CallingPresenter's own members,
 * and the module's Context for the presenter's constructor. inject() then places the cached
 * presenter into the activity.
 */
package com.dalmedex.alian.ui.call.component;

import android.content.Context;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.ui.call.CallingActivity_MembersInjector;
import com.dalmedex.alian.ui.call.iview.IViewCalling;
import com.dalmedex.alian.ui.call.module.CallingModule;
import com.dalmedex.alian.ui.call.module.CallingModule_ProvideContextFactory;
import com.dalmedex.alian.ui.call.module.CallingModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.call.presenter.CallingPresenter;
import com.dalmedex.alian.ui.call.presenter.CallingPresenter_Factory;
import com.dalmedex.alian.ui.call.presenter.CallingPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCallingComponent implements CallingComponent {
  private Provider<IViewCalling> provideIViewProvider;
  private MembersInjector<BasePresenter<IViewCalling>> basePresenterMembersInjector;
  private Provider<ApiService> getALianApiProvider;
  private MembersInjector<CallingPresenter> callingPresenterMembersInjector;
  private Provider<Context> provideContextProvider;
  private Provider<CallingPresenter> callingPresenterProvider;
  private MembersInjector<CallingActivity> callingActivityMembersInjector;

  /**
   * The assert always holds, because the private constructor is reached only from build() once its
   * checks pass.
   */
  private DaggerCallingComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Wrapping the module factory in ScopedProvider makes the IViewCalling single per component.
    this.provideIViewProvider = ScopedProvider.create(CallingModule_ProvideIViewFactory.create(builder.callingModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // A fresh lookup on the app component on every get(). A null result throws instead of reaching
    // the presenter.
    this.getALianApiProvider = new Factory<ApiService>() {
      @Override
      public ApiService get() {
        ApiService provided = builder.appComponent.getALianApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }};
    // The presenter's own injector first runs the base injector, which supplies the view, and also
    // receives the API service.
    this.callingPresenterMembersInjector = CallingPresenter_MembersInjector.create(basePresenterMembersInjector, getALianApiProvider);
    this.provideContextProvider = ScopedProvider.create(CallingModule_ProvideContextFactory.create(builder.callingModule));
    // The factory passes Context from the module to the constructor and then applies the members
    // injector above. Scoping keeps one presenter per component.
    this.callingPresenterProvider = ScopedProvider.create(CallingPresenter_Factory.create(callingPresenterMembersInjector, provideContextProvider));
    // The activity's superclass gets a no-op injector; only its presenter field is set from
    // callingPresenterProvider.
    this.callingActivityMembersInjector = CallingActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), callingPresenterProvider);
  }

  @Override
  public void inject(CallingActivity callingActivity) {
    callingActivityMembersInjector.injectMembers(callingActivity);
  }

  public static final class Builder {
    private CallingModule callingModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * Each setter already refuses null, so failing here means callingModule(...) or
     * appComponent(...) was never called.
     */
    public CallingComponent build() {  
      if (callingModule == null) {
        throw new IllegalStateException("callingModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerCallingComponent(this);
    }
    
    public Builder callingModule(CallingModule callingModule) {
      if (callingModule == null) {
        throw new NullPointerException("callingModule");
      }
      this.callingModule = callingModule;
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
