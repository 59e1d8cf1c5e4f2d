/*
 * Builds the object graph for the call detail activity from a CallDetailIndexModule and the
 * app-wide AppComponent. The Builder collects both inputs and refuses nulls, and build checks that
 * both are present. The constructor then wires a chain of providers once, in initialize. Each
 * inject call hands the activity a presenter that this component creates once and reuses; the
 * presenter's DBManager comes from AppComponent and its view comes from the module.
 */
package com.dalmedex.alian.ui.recentcall.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.recentcall.CallDetailIndexActivity;
import com.dalmedex.alian.ui.recentcall.CallDetailIndexActivity_MembersInjector;
import com.dalmedex.alian.ui.recentcall.iview.IViewCallDetailIndex;
import com.dalmedex.alian.ui.recentcall.module.CallDetailIndexModule;
import com.dalmedex.alian.ui.recentcall.module.CallDetailIndexModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.recentcall.presenter.CallDetailIndexPresenter;
import com.dalmedex.alian.ui.recentcall.presenter.CallDetailIndexPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCallDetailIndexComponent implements CallDetailIndexComponent {
    /**
     * Wrapped in ScopedProvider, so the module's view is produced on the first get and that same
     * instance is returned for every later get on this component.
     */
    private Provider<IViewCallDetailIndex> provideIViewProvider;
    private MembersInjector<BasePresenter<IViewCallDetailIndex>>
    basePresenterMembersInjector;
    private MembersInjector<CallDetailIndexPresenter> callDetailIndexPresenterMembersInjector;
    private Provider<DBManager> dbManagerProvider;
    private Provider<CallDetailIndexPresenter> callDetailIndexPresenterProvider;
    private MembersInjector<CallDetailIndexActivity> callDetailIndexActivityMembersInjector;

    private DaggerCallDetailIndexComponent(Builder builder) {
        // The assert only runs when JVM assertions are enabled; the private constructor is reached
        // only through build, which never passes null.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each provider or injector is passed by reference into the next one
     * created. Moving a line above its dependency would hand a still-null field to the later
     * factory.
     */
    private void initialize(final Builder builder) {
        this.provideIViewProvider =
                ScopedProvider.create(
                        CallDetailIndexModule_ProvideIViewFactory.create(builder.callDetailIndexModule));
        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
        // The presenter gets no members of its own here, so its injector only forwards to the
        // BasePresenter injector, which fills the inherited view from provideIViewProvider.
        this.callDetailIndexPresenterMembersInjector =
                MembersInjectors.<CallDetailIndexPresenter>delegatingTo(basePresenterMembersInjector);
        // Not scoped: every get asks AppComponent again, so any reuse of the DBManager is decided
        // by AppComponent. A null result fails at once with NullPointerException instead of
        // reaching the presenter.
        this.dbManagerProvider =
                new Factory<DBManager>() {
                    public DBManager get() {
                        DBManager provided = builder.appComponent.dbManager();
                        if (provided == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // Scoped, so the first inject builds the presenter with a DBManager and the view, and any
        // later inject on this component receives that same presenter.
        this.callDetailIndexPresenterProvider =
                ScopedProvider.create(
                        CallDetailIndexPresenter_Factory.create(
                                callDetailIndexPresenterMembersInjector, dbManagerProvider));
        // noOp covers the activity's supertypes, which receive nothing, so only the presenter
        // field is set.
        this.callDetailIndexActivityMembersInjector =
                CallDetailIndexActivity_MembersInjector.create(
                        MembersInjectors.<CallDetailIndexActivity>noOp(), callDetailIndexPresenterProvider);
    }

    @Override
    public void inject(CallDetailIndexActivity mainActivity) {
        callDetailIndexActivityMembersInjector.injectMembers(mainActivity);
    }

    /**
     * Both setters reject null immediately and build rejects any input that was never set, so a
     * constructed component always has both a module and an AppComponent.
     */
    public static final class Builder {
        private CallDetailIndexModule callDetailIndexModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * When inputs are missing, only the first is reported: the module is checked before
         * AppComponent.
         */
        public CallDetailIndexComponent build() {
            if (callDetailIndexModule == null) {
                throw new IllegalStateException("callDetailIndexModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerCallDetailIndexComponent(this);
        }

        public Builder callDetailIndexModule(CallDetailIndexModule callDetailIndexModule) {
            if (callDetailIndexModule ==
                    null) {
                throw new NullPointerException("callDetailIndexModule");
            }
            this.callDetailIndexModule = callDetailIndexModule;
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
