/*
 * Builds the Dagger object graph for CustomerDetailActivity. The builder collects a
 * CustomerDetailModule and an AppComponent, initialize wires the providers in dependency order,
 * and inject hands the activity its presenter. The view comes from the module, while the
 * ApiService and DBManager come from AppComponent, and all three reach the presenter through its
 * factory. The view and presenter providers are scoped, so a single component instance reuses one
 * presenter and one view for every activity it injects; a newly built component starts over.
 */
package com.dalmedex.alian.ui.contacts.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.contacts.CustomerDetailActivity;
import com.dalmedex.alian.ui.contacts.CustomerDetailActivity_MembersInjector;
import com.dalmedex.alian.ui.contacts.iview.IViewCustomerDetail;
import com.dalmedex.alian.ui.contacts.module.CustomerDetailModule;
import com.dalmedex.alian.ui.contacts.module.CustomerDetailModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.contacts.presenter.CustomerDetailPresenter;
import com.dalmedex.alian.ui.contacts.presenter.CustomerDetailPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCustomerDetailComponent implements CustomerDetailComponent {
    private MembersInjector<CustomerDetailActivity> customerDetailActivityMembersInjector;
    private Provider<CustomerDetailPresenter> customerDetailPresenterProvider;
    private MembersInjector<CustomerDetailPresenter> customerDetailPresenterMembersInjector;
    private MembersInjector<BasePresenter<IViewCustomerDetail>> basePresenterMembersInjector;
    private Provider<IViewCustomerDetail> provideIViewProvider;
    private Provider<ApiService> getALianApiProvider;
    private Provider<DBManager> dbManagerProvider;

    /**
     * The assert runs only with assertions enabled. build() has already ensured both builder
     * fields are set before this runs.
     */
    private DaggerCustomerDetailComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // ScopedProvider builds the module's view on first request and then returns that instance
        // for as long as this component lives.
        this.provideIViewProvider = ScopedProvider.create(CustomerDetailModule_ProvideIViewFactory.create(builder.customerDetailModule));

        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);

        // The presenter's member injection is forwarded to the BasePresenter injector, which
        // supplies the scoped view.
        this.customerDetailPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);

        // Queries AppComponent on each get() without caching. A null ApiService throws
        // NullPointerException rather than being passed on.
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

        // Works like the ApiService provider: it asks AppComponent for the DBManager on each call
        // and turns a null result into NullPointerException.
        this.dbManagerProvider = new Factory<DBManager>() {
            @Override
            public DBManager get() {
                DBManager provided = builder.appComponent.dbManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Must come after the three assignments above, because it reads the injector, the
        // ApiService provider and the DBManager provider; moved earlier, it would get nulls. Since
        // the result is scoped, getALianApi and dbManager are each called only once per component,
        // when the first inject creates the presenter. Injecting a second activity through the
        // same component reuses that presenter without calling AppComponent again.
        this.customerDetailPresenterProvider = ScopedProvider.create(CustomerDetailPresenter_Factory.create(customerDetailPresenterMembersInjector, getALianApiProvider, dbManagerProvider));

        // Supertypes of the activity get the noOp injector, so the only member filled is the
        // presenter from customerDetailPresenterProvider.
        this.customerDetailActivityMembersInjector = CustomerDetailActivity_MembersInjector.create(MembersInjectors.<CustomerDetailActivity>noOp(), customerDetailPresenterProvider);
    }

    @Override
    public void inject(CustomerDetailActivity customerDetailActivity) {
        customerDetailActivityMembersInjector.injectMembers(customerDetailActivity);
    }

    public static final class Builder {
        private CustomerDetailModule customerDetailModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The setters already refuse null values. Here a setter that was skipped is reported as
         * IllegalStateException, with the module checked before the AppComponent.
         */
        public CustomerDetailComponent build() {
            if (customerDetailModule == null) {
                throw new IllegalStateException("customerDetailModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerCustomerDetailComponent(this);
        }

        public Builder customerDetailModule(CustomerDetailModule customerDetailModule) {
            if (customerDetailModule == null) {
                throw new NullPointerException("customerDetailModule");
            }
            this.customerDetailModule = customerDetailModule;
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
