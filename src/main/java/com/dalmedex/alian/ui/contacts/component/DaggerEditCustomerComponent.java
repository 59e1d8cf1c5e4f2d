/*
 * Builds the Dagger object graph for EditCustomerActivity. The builder takes an EditCustomerModule
 * and an AppComponent, initialize chains the providers so that each one reads only providers set
 * before it, and inject gives the activity its presenter. The module supplies the view and
 * AppComponent supplies the ApiService. Both the view and the presenter are scoped to the
 * component instance, so repeated injections through one component share them, while each newly
 * built component creates its own.
 */
package com.dalmedex.alian.ui.contacts.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.contacts.EditCustomerActivity;
import com.dalmedex.alian.ui.contacts.EditCustomerActivity_MembersInjector;
import com.dalmedex.alian.ui.contacts.iview.IViewEditCustomer;
import com.dalmedex.alian.ui.contacts.module.EditCustomerModule;
import com.dalmedex.alian.ui.contacts.module.EditCustomerModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.contacts.presenter.EditCustomerPresenter;
import com.dalmedex.alian.ui.contacts.presenter.EditCustomerPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Implements EditCustomerComponent for EditCustomerActivity. Obtain it through builder().
 */
public final class DaggerEditCustomerComponent implements EditCustomerComponent {
    private MembersInjector<EditCustomerActivity> editCustomerActivityMembersInjector;
    private Provider<EditCustomerPresenter> editCustomerPresenterProvider;
    private MembersInjector<EditCustomerPresenter> editCustomerPresenterMembersInjector;
    private MembersInjector<BasePresenter<IViewEditCustomer>> basePresenterMembersInjector;
    private Provider<IViewEditCustomer> provideIViewProvider;
    private Provider<ApiService> getALianApiProvider;

    /**
     * The assert is checked only when assertions are enabled. build() guarantees that
     * editCustomerModule and appComponent are non-null before this constructor runs.
     */
    private DaggerEditCustomerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // ScopedProvider makes the module create the view once, on first use, and reuses it for
        // this component's lifetime.
        this.provideIViewProvider = ScopedProvider.create(EditCustomerModule_ProvideIViewFactory.create(builder.editCustomerModule));

        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);

        // Presenter member injection is delegated to the BasePresenter injector, which receives
        // the scoped view.
        this.editCustomerPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);

        // Fetches the ApiService from AppComponent each time get() is called, with no caching, and
        // throws NullPointerException if it is null.
        this.getALianApiProvider = new Factory<ApiService>() {
            @Override
            public ApiService get() {
                ApiService provided = builder.appComponent.getALianApi();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Depends on the injector and the ApiService provider being assigned above; reordering
        // would pass nulls into the factory. Scoping means the first inject builds the presenter
        // and calls getALianApi once, and a later inject on the same component reuses that
        // presenter.
        this.editCustomerPresenterProvider = ScopedProvider.create(EditCustomerPresenter_Factory.create(editCustomerPresenterMembersInjector, getALianApiProvider));

        // With the noOp supertype injector, injection sets only the presenter taken from
        // editCustomerPresenterProvider.
        this.editCustomerActivityMembersInjector = EditCustomerActivity_MembersInjector.create(MembersInjectors.<EditCustomerActivity>noOp(), editCustomerPresenterProvider);
    }

    @Override
    public void inject(EditCustomerActivity editCustomerActivity) {
        editCustomerActivityMembersInjector.injectMembers(editCustomerActivity);
    }

    public static final class Builder {
        private EditCustomerModule editCustomerModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Null arguments are refused by the setters. A missing setter call surfaces here as
         * IllegalStateException, with the module checked first.
         */
        public EditCustomerComponent build() {
            if (editCustomerModule == null) {
                throw new IllegalStateException("editCustomerModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerEditCustomerComponent(this);
        }

        public Builder editCustomerModule(EditCustomerModule editCustomerModule) {
            if (editCustomerModule == null) {
                throw new NullPointerException("editCustomerModule");
            }
            this.editCustomerModule = editCustomerModule;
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
