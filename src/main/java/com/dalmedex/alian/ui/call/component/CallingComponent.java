/*
 * Activity-scoped Dagger component for CallingActivity that draws on CallingModule and the
 * AppComponent dependency; its one method injects the activity.
 */
package com.dalmedex.alian.ui.call.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.ui.call.module.CallingModule;

import dagger.Component;

@ActivityScope
@Component(modules = CallingModule.class,dependencies = AppComponent.class)
public interface CallingComponent {
    void inject(CallingActivity callingActivity);
}
