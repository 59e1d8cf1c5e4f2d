/*
 * Gives the graph the view passed at construction as its IViewALian, cached once per
 * activity-scoped component.
 */
package com.dalmedex.alian.ui.main.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.main.iview.IViewALian;

import dagger.Provides;

@dagger.Module
public class ALianModule {

    private IViewALian mView;

    public ALianModule(IViewALian mView) {
        this.mView = mView;
    }

    @ActivityScope
    @Provides
    public IViewALian provideIView() {
        return mView;
    }
}
