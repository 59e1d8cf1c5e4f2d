/*
 * Declares the activity-scoped Dagger component for AddCustomerActivity. It takes shared objects
 * from AppComponent and screen bindings from AddCustomerModule, and inject fills the activity's
 * injected members.
 */
package com.dalmedex.alian.ui.contacts.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.contacts.AddCustomerActivity;
import com.dalmedex.alian.ui.contacts.module.AddCustomerModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = AddCustomerModule.class)
public
interface AddCustomerComponent {
    void inject(AddCustomerActivity addCustomerActivity);
}
