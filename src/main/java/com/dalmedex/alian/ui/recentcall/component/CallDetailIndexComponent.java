/*
 * Declares the activity-scoped injector for the call detail screen, which combines AppComponent
 * bindings with CallDetailIndexModule and fills the activity's fields through inject.
 */
package com.dalmedex.alian.ui.recentcall.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.recentcall.CallDetailIndexActivity;
import com.dalmedex.alian.ui.recentcall.module.CallDetailIndexModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = CallDetailIndexModule.class)
public interface CallDetailIndexComponent {
    void inject(CallDetailIndexActivity mainActivity);
}
