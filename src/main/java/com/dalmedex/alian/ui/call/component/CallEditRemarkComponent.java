/*
 * Activity-scoped Dagger component for the remark editor, built from CallEditRemarkModule on top
 * of AppComponent; its single inject method fills CallEditRemarkActivity's injected members.
 */
package com.dalmedex.alian.ui.call.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.call.CallEditRemarkActivity;
import com.dalmedex.alian.ui.call.module.CallEditRemarkModule;

import dagger.Component;

@ActivityScope
@Component(modules = CallEditRemarkModule.class ,dependencies = AppComponent.class)
public interface CallEditRemarkComponent {
    void inject(CallEditRemarkActivity callEditRemarkActivity);
}
