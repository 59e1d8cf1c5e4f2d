/*
 * Activity-scoped Dagger component for CalledActivity, combining CalledModule with AppComponent's
 * bindings; its one method injects the activity.
 */
package com.dalmedex.alian.ui.call.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.call.module.CalledModule;

import dagger.Component;

@ActivityScope
@Component(modules = CalledModule.class,dependencies = AppComponent.class)
public interface CalledComponent {
    void inject(CalledActivity calledActivity);
}
