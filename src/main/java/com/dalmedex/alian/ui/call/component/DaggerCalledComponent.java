/*
 * Wires CalledActivity to its presenter. The builder takes a CalledModule and an AppComponent, and
 * initialize chains providers in dependency order. The module's view feeds BasePresenter's
 * injection, ApiService from the app component goes into CalledPresenter's own members, and the
 * module's Context goes to the presenter's constructor. The resulting presenter is scoped to this
 * component and handed to the activity by inject().
 */
package com.dalmedex.alian.ui.call.component;

import android.content.Context;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.call.CalledActivity_MembersInjector;
import com.dalmedex.alian.ui.call.iview.IViewCalled;
import com.dalmedex.alian.ui.call.module.CalledModule;
import com.dalmedex.alian.ui.call.module.CalledModule_ProvideContextFactory;
import com.dalmedex.alian.ui.call.module.CalledModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter_Factory;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCalledComponent implements CalledComponent {
  private Provider<IViewCalled> provideIViewProvider;
  private MembersInjector<BasePresenter<IViewCalled>> basePresenterMembersInjector;
  private Provider<ApiService> getALianApiProvider;
  private MembersInjector<CalledPresenter> calledPresenterMembersInjector;
  private Provider<Context> provideContextProvider;
  private Provider<CalledPresenter> calledPresenterProvider;
  private MembersInjector<CalledActivity> calledActivityMembersInjector;

  /**
   * Only build() calls this, after both inputs are checked, so builder is never null here.
   */
  private DaggerCalledComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Scoped, so the IViewCalled taken from the module is created once and reused.
    this.provideIViewProvider = ScopedProvider.create(CalledModule_ProvideIViewFactory.create(builder.calledModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // Each get() asks AppComponent for the API service and fails fast with a NullPointerException
    // on null.
    this.getALianApiProvider = new Factory<ApiService>() {
      @Override
      public ApiService get() {
        ApiService provided = builder.appComponent.getALianApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }};
    // Unlike the remark editor, this presenter injects its own members too: the base injector's
    // view plus the API service.
    this.calledPresenterMembersInjector = CalledPresenter_MembersInjector.create(basePresenterMembersInjector, getALianApiProvider);
    this.provideContextProvider = ScopedProvider.create(CalledModule_ProvideContextFactory.create(builder.calledModule));
    // Context reaches the presenter through its factory, while the view and API arrive by member
    // injection afterwards. ScopedProvider keeps one CalledPresenter per component.
    this.calledPresenterProvider = ScopedProvider.create(CalledPresenter_Factory.create(calledPresenterMembersInjector, provideContextProvider));
    // Nothing is injected into the activity's superclass; only the presenter comes from
    // calledPresenterProvider.
    this.calledActivityMembersInjector = CalledActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), calledPresenterProvider);
  }

  @Override
  public void inject(CalledActivity calledActivity) {
    calledActivityMembersInjector.injectMembers(calledActivity);
  }

  public static final class Builder {
    private CalledModule calledModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * Both setters throw on null, so these errors mean a setter was skipped before build().
     */
    public CalledComponent build() {  
      if (calledModule == null) {
        throw new IllegalStateException("calledModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerCalledComponent(this);
    }
    
    public Builder calledModule(CalledModule calledModule) {
      if (calledModule == null) {
        throw new NullPointerException("calledModule");
      }
      this.calledModule = calledModule;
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
