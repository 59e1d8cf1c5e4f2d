/*
 * Implements ChangePwdComponent by wiring Dagger providers once, at construction, from a Builder
 * that must hold both a ChangePwdModule and an AppComponent. The view from the module feeds the
 * BasePresenter member injector. The presenter factory runs that injector after it builds each
 * ChangePwdPresenter with an ApiService fetched from AppComponent. Both the view and the presenter
 * are cached per component instance, so every activity injected by one component shares one
 * presenter.
 */
package com.dalmedex.alian.ui.setting.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.setting.ChangePwdSecondActivity;
import com.dalmedex.alian.ui.setting.ChangePwdSecondActivity_MembersInjector;
import com.dalmedex.alian.ui.setting.iview.IViewChangePwd;
import com.dalmedex.alian.ui.setting.module.ChangePwdModule;
import com.dalmedex.alian.ui.setting.module.ChangePwdModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.setting.presenter.ChangePwdPresenter;
import com.dalmedex.alian.ui.setting.presenter.ChangePwdPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerChangePwdComponent implements ChangePwdComponent {
  private MembersInjector<BasePresenter<IViewChangePwd>> basePresenterMembersInjector;

  private MembersInjector<ChangePwdPresenter> changePwdPresenterMembersInjector;

  private Provider<ChangePwdPresenter> changePwdPresenterProvider;

  private Provider<ApiService> getALianApiProvider;

  private Provider<IViewChangePwd> provideIViewProvider;

  private MembersInjector<ChangePwdSecondActivity> changePwdSecondActivityMembersInjector;

  private DaggerChangePwdComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider or injector must exist before the next one that takes it as
   * an argument is created.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider caches the first view it returns, so the module method runs at most once per
    // component.
    this.provideIViewProvider =
        ScopedProvider.create(ChangePwdModule_ProvideIViewFactory.create(builder.changePwdModule));

    this.basePresenterMembersInjector =
        BasePresenter_MembersInjector.create(provideIViewProvider);

    // ChangePwdPresenter adds no injected members of its own here, so its injector only runs the
    // BasePresenter one.
    this.changePwdPresenterMembersInjector =
        MembersInjectors.<ChangePwdPresenter>delegatingTo(basePresenterMembersInjector);

    // This provider is not cached: each get() asks AppComponent again, and a null result throws
    // NullPointerException instead of being passed on.
    this.getALianApiProvider =
        new Factory<ApiService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiService get() {
            ApiService provided = appComponent.getALianApi();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.changePwdPresenterProvider =
        ScopedProvider.create(
            ChangePwdPresenter_Factory.create(
                changePwdPresenterMembersInjector, getALianApiProvider));

    // Only the presenter field is set; the noOp injector stands for supertype members that have
    // nothing to inject.
    this.changePwdSecondActivityMembersInjector =
        ChangePwdSecondActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), changePwdPresenterProvider);
  }

  @Override
  public void inject(ChangePwdSecondActivity changePwdActivity) {
    changePwdSecondActivityMembersInjector.injectMembers(changePwdActivity);
  }

  public static final class Builder {
    private ChangePwdModule changePwdModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException if either dependency was never set; there are no defaults.
     */
    public ChangePwdComponent build() {
      if (changePwdModule == null) {
        throw new IllegalStateException("changePwdModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerChangePwdComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() can only fail because a setter
     * was never called.
     */
    public Builder changePwdModule(ChangePwdModule changePwdModule) {
      if (changePwdModule == null) {
        throw new NullPointerException("changePwdModule");
      }
      this.changePwdModule = changePwdModule;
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
