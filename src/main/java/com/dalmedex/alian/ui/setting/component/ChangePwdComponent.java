/*
 * Declares an activity-scoped Dagger component that depends on AppComponent, takes bindings from
 * ChangePwdModule and injects fields into a ChangePwdSecondActivity.
 */
package com.dalmedex.alian.ui.setting.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.setting.ChangePwdSecondActivity;
import com.dalmedex.alian.ui.setting.module.ChangePwdModule;

import dagger.Component;

@ActivityScope //不能少
@Component(dependencies = AppComponent.class,modules =  ChangePwdModule.class)
public interface ChangePwdComponent {

    void inject(ChangePwdSecondActivity changePwdActivity);

}
