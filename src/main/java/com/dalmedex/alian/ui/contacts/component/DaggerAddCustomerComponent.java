/*
 * Builds the Dagger object graph for AddCustomerActivity. The builder collects an
 * AddCustomerModule and an AppComponent, initialize wires every provider once in dependency order,
 * and inject hands the activity its presenter. The view comes from the module and the ApiService
 * from AppComponent, and both feed the presenter factory. Because the view and presenter providers
 * are scoped, one component instance gives every activity it injects the same presenter and view,
 * while a newly built component gives fresh ones.
 */
package com.dalmedex.alian.ui.contacts.component;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.contacts.AddCustomerActivity;
import com.dalmedex.alian.ui.contacts.AddCustomerActivity_MembersInjector;
import com.dalmedex.alian.ui.contacts.iview.IViewAddCustomer;
import com.dalmedex.alian.ui.contacts.module.AddCustomerModule;
import com.dalmedex.alian.ui.contacts.module.AddCustomerModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.contacts.presenter.AddCustomerPresenter;
import com.dalmedex.alian.ui.contacts.presenter.AddCustomerPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAddCustomerComponent implements AddCustomerComponent {
    private MembersInjector<AddCustomerActivity> addCustomerActivityMembersInjector;
    private Provider<AddCustomerPresenter> addCustomerPresenterProvider;
    private MembersInjector<AddCustomerPresenter> addCustomerPresenterMembersInjector;
    private MembersInjector<BasePresenter<IViewAddCustomer>> basePresenterMembersInjector;
    private Provider<IViewAddCustomer> provideIViewProvider;
    private Provider<ApiService> getALianApiProvider;

    /**
     * The assert runs only with assertions enabled. build() has already rejected missing inputs,
     * so initialize reads both builder fields without further checks.
     */
    private DaggerAddCustomerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // ScopedProvider creates the module's view on its first request and returns that same
        // instance for the rest of this component's life.
        this.provideIViewProvider = ScopedProvider.create(AddCustomerModule_ProvideIViewFactory.create(builder.addCustomerModule));

        this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);

        // delegatingTo forwards the presenter's member injection to the BasePresenter injector, so
        // the scoped view is set through BasePresenter's members.
        this.addCustomerPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);

        // Calls AppComponent on every get() without caching. A null result throws
        // NullPointerException here rather than reaching the presenter.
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

        // This must follow the assignments above, because it reads the injector and the ApiService
        // provider; moved earlier, it would receive nulls. With scoping, getALianApi runs once,
        // when the first inject builds the presenter. For example, injecting two activities
        // through one component yields one shared presenter.
        this.addCustomerPresenterProvider = ScopedProvider.create(AddCustomerPresenter_Factory.create(addCustomerPresenterMembersInjector, getALianApiProvider));

        // The noOp injector adds nothing for the activity's supertypes, so the only member set is
        // the presenter from addCustomerPresenterProvider.
        this.addCustomerActivityMembersInjector = AddCustomerActivity_MembersInjector.create(MembersInjectors.<AddCustomerActivity>noOp(), addCustomerPresenterProvider);
    }

    @Override
    public void inject(AddCustomerActivity addCustomerActivity) {
        addCustomerActivityMembersInjector.injectMembers(addCustomerActivity);
    }

    public static final class Builder {
        private AddCustomerModule addCustomerModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The setters reject null at once. A setter that was never called shows up here as
         * IllegalStateException, with the module checked before the AppComponent.
         */
        public AddCustomerComponent build() {
            if (addCustomerModule == null) {
                throw new IllegalStateException("addCustomerModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerAddCustomerComponent(this);
        }

        public Builder addCustomerModule(AddCustomerModule addCustomerModule) {
            if (addCustomerModule == null) {
                throw new NullPointerException("addCustomerModule");
            }
            this.addCustomerModule = addCustomerModule;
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
