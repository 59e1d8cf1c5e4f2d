/*
 * Declares the activity-scoped Dagger component for CustomerDetailActivity. It takes shared
 * objects from AppComponent and screen bindings from CustomerDetailModule, and inject fills the
 * activity's injected members.
 */
package com.dalmedex.alian.ui.contacts.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.contacts.CustomerDetailActivity;
import com.dalmedex.alian.ui.contacts.module.CustomerDetailModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = CustomerDetailModule.class)
public
interface CustomerDetailComponent {
    void inject(CustomerDetailActivity customerDetailActivity);
}
