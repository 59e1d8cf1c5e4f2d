/*
 * Assembles what the record player activity needs from a RecordPlayerModule and the app-level
 * AppComponent. The Builder holds both inputs and rejects nulls, and build insists both were set
 * before calling the private constructor. initialize links the providers once, in dependency
 * order. inject then gives the activity one presenter per component, constructed with the
 * ApiService from AppComponent and given the module's view through its BasePresenter members.
 */
package com.dalmedex.alian.ui.recentcall.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.recentcall.RecordPlayerActivity;
import com.dalmedex.alian.ui.recentcall.RecordPlayerActivity_MembersInjector;
import com.dalmedex.alian.ui.recentcall.iview.IViewRecordPlayer;
import com.dalmedex.alian.ui.recentcall.module.RecordPlayerModule;
import com.dalmedex.alian.ui.recentcall.module.RecordPlayerModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.recentcall.presenter.RecordPlayerPresenter;
import com.dalmedex.alian.ui.recentcall.presenter.RecordPlayerPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerRecordPlayerComponent implements RecordPlayerComponent {
    /**
     * Held in a ScopedProvider, so the first view from the module is kept and reused by every
     * later get on this component.
     */
    private Provider<IViewRecordPlayer> provideIViewProvider;
    private MembersInjector<BasePresenter<IViewRecordPlayer>> basePresenterMembersInjector;
    private MembersInjector<RecordPlayerPresenter> recordPlayerPresenterMembersInjector;
    private Provider<ApiService> getALianApiProvider;
    private Provider<RecordPlayerPresenter> recordPlayerPresenterProvider;
    private MembersInjector<RecordPlayerActivity> recordPlayerActivityMembersInjector;

    private DaggerRecordPlayerComponent(Builder builder) {
        // Evaluated only when assertions are on; build always passes a non-null builder here.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each line reads fields assigned by the lines above, so reordering would pass null providers
     * into the later factories.
     */
    private void initialize(final Builder builder) {
        this.provideIViewProvider =
                ScopedProvider.create(
                        RecordPlayerModule_ProvideIViewFactory.create(builder.recordPlayerModule));
        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
        // Forwards to the BasePresenter injector, whose only input is the view provider, so the
        // presenter's inherited view is what gets set.
        this.recordPlayerPresenterMembersInjector =
                MembersInjectors.<RecordPlayerPresenter>delegatingTo(basePresenterMembersInjector);
        // Unscoped: every get calls getALianApi on AppComponent afresh, so whether the ApiService
        // is shared depends on AppComponent. A null return is turned into NullPointerException
        // here.
        this.getALianApiProvider =
                new Factory<ApiService>() {
                    @Override
                    public ApiService get() {
                        ApiService provided = builder.appComponent.getALianApi();
                        if (provided == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // The first get builds the presenter with an ApiService and then injects its view; after
        // that, ScopedProvider returns the cached presenter.
        this.recordPlayerPresenterProvider =
                ScopedProvider.create(
                        RecordPlayerPresenter_Factory.create(
                                recordPlayerPresenterMembersInjector, getALianApiProvider));
        // noOp means the activity's supertypes get no injected members; only the presenter field
        // is filled.
        this.recordPlayerActivityMembersInjector =
                RecordPlayerActivity_MembersInjector.create(
                        MembersInjectors.<RecordPlayerActivity>noOp(), recordPlayerPresenterProvider);
    }

    @Override
    public void inject(RecordPlayerActivity recordPlayerActivity) {
        recordPlayerActivityMembersInjector.injectMembers(recordPlayerActivity);
    }

    /**
     * Setters reject null with NullPointerException and return this; build refuses to proceed
     * until both inputs are present.
     */
    public static final class Builder {
        private RecordPlayerModule recordPlayerModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The module is checked before AppComponent, so the IllegalStateException names the first
         * missing input.
         */
        public RecordPlayerComponent build() {
            if (recordPlayerModule == null) {
                throw new IllegalStateException("recordPlayerModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerRecordPlayerComponent(this);
        }

        public Builder recordPlayerModule(RecordPlayerModule recordPlayerModule) {
            if (recordPlayerModule ==
                    null) {
                throw new NullPointerException("recordPlayerModule");
            }
            this.recordPlayerModule = recordPlayerModule;
            return this;
        }

        public Builder appComponent(AppComponent
                                            appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}
