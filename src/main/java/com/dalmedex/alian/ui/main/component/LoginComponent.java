/*
 * Declares an activity-scoped injector that fills a LoginActivity using LoginModule and the
 * DBManager that AppComponent exposes.
 */
package com.dalmedex.alian.ui.main.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.ui.main.module.LoginModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = LoginModule.class)
public interface LoginComponent{
    void inject(LoginActivity loginActivity);
}
