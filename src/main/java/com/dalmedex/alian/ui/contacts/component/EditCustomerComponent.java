/*
 * Declares the graph that, once built with the module and AppComponent, hands EditCustomerActivity
 * its presenter.
 */
package com.dalmedex.alian.ui.contacts.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.contacts.EditCustomerActivity;
import com.dalmedex.alian.ui.contacts.module.EditCustomerModule;

import dagger.Component;

/**
 * Activity-scoped graph for EditCustomerActivity, depending on AppComponent for shared services.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = EditCustomerModule.class)
public
interface EditCustomerComponent {
    /**
     * Sets the activity's presenter, one shared per component instance.
     */
    void inject(EditCustomerActivity editCustomerActivity);
}
