/*
 * Declares an activity-scoped Dagger component that injects a SettingFragment, using bindings from
 * SettingModule and ApiModule plus whatever AppComponent exposes.
 */
package com.dalmedex.alian.ui.setting.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.ApiModule;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.setting.SettingFragment;
import com.dalmedex.alian.ui.setting.module.SettingModule;

import dagger.Component;

@ActivityScope //不能少
@Component(dependencies = AppComponent.class,modules = {SettingModule.class, ApiModule.class})
public interface SettingComponent {
    void inject(SettingFragment settingFragment);

}
