/*
 * Gives the graph the view passed at construction as its IViewLogin, cached once per
 * activity-scoped component.
 */
package com.dalmedex.alian.ui.main.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.main.iview.IViewLogin;

import dagger.Provides;

@dagger.Module
public class LoginModule {
    private IViewLogin mView;

    public LoginModule(IViewLogin mView) {
        this.mView = mView;
    }

    @ActivityScope
    @Provides
    public IViewLogin provideIView() {
        return mView;
    }
}
