/*
 * Wires the dial panel fragment's dependencies from a DialPanelModule and the shared AppComponent.
 * The Builder gathers both inputs and rejects nulls, and build requires both. The constructor runs
 * initialize once to chain the providers together. inject then sets the fragment's presenter,
 * which is made once per component from a DBManager obtained from AppComponent, with its base view
 * supplied by the module.
 */
package com.dalmedex.alian.ui.recentcall.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.recentcall.DialPanelFragment;
import com.dalmedex.alian.ui.recentcall.DialPanelFragment_MembersInjector;
import com.dalmedex.alian.ui.recentcall.iview.IViewDialPanel;
import com.dalmedex.alian.ui.recentcall.module.DialPanelModule;
import com.dalmedex.alian.ui.recentcall.module.DialPanelModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.recentcall.presenter.DialPanelPresenter;
import com.dalmedex.alian.ui.recentcall.presenter.DialPanelPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerDialPanelComponent implements DialPanelComponent {
    /**
     * ScopedProvider keeps the first view the module returns and gives it back on every later get,
     * so the presenter and any other user share one view per component.
     */
    private Provider<IViewDialPanel> provideIViewProvider;
    private MembersInjector<BasePresenter<IViewDialPanel>> basePresenterMembersInjector;
    private MembersInjector<DialPanelPresenter> dialPanelPresenterMembersInjector;
    private Provider<DBManager> dbManagerProvider;
    private Provider<DialPanelPresenter> dialPanelPresenterProvider;
    private MembersInjector<DialPanelFragment> dialPanelFragmentMembersInjector;

    private DaggerDialPanelComponent(Builder builder) {
        // Checked only with assertions enabled; build is the sole caller and always passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each assignment uses fields set by earlier lines, so they must stay in this order; a
     * provider created before its dependency would capture null.
     */
    private void initialize(final Builder builder) {
        this.provideIViewProvider =
                ScopedProvider.create(
                        DialPanelModule_ProvideIViewFactory.create(builder.dialPanelModule));
        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
        // Delegates entirely to the BasePresenter injector, so injecting the presenter amounts to
        // setting its inherited view.
        this.dialPanelPresenterMembersInjector =
                MembersInjectors.<DialPanelPresenter>delegatingTo(basePresenterMembersInjector);
        // A plain Factory without caching: each get calls AppComponent's dbManager again and
        // throws NullPointerException if that returns null.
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
        // Cached by ScopedProvider, so repeated inject calls on one component reuse a single
        // presenter built from the DBManager and the view.
        this.dialPanelPresenterProvider =
                ScopedProvider.create(
                        DialPanelPresenter_Factory.create(dialPanelPresenterMembersInjector, dbManagerProvider));
        // The fragment's superclasses receive nothing (noOp); injection only assigns the
        // presenter.
        this.dialPanelFragmentMembersInjector =
                DialPanelFragment_MembersInjector.create(
                        MembersInjectors.<DialPanelFragment>noOp(), dialPanelPresenterProvider);
    }

    @Override
    public void inject(DialPanelFragment dialPanelFragment) {
        dialPanelFragmentMembersInjector.injectMembers(dialPanelFragment);
    }

    /**
     * The fluent setters return this for chaining, throw NullPointerException on null, and leave
     * the other input untouched.
     */
    public static final class Builder {
        private DialPanelModule dialPanelModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if the module is unset, checked first, or if AppComponent
         * is unset.
         */
        public DialPanelComponent build() {
            if (dialPanelModule == null) {
                throw new IllegalStateException("dialPanelModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerDialPanelComponent(this);
        }

        public Builder dialPanelModule(DialPanelModule dialPanelModule) {
            if (dialPanelModule ==
                    null) {
                throw new NullPointerException("dialPanelModule");
            }
            this.dialPanelModule = dialPanelModule;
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
