/*
 * Dagger module that keeps the view passed to its constructor and supplies it as
 * IViewCallDetailIndex, one instance per activity scope, to anything injecting that interface.
 */
package com.dalmedex.alian.ui.recentcall.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.recentcall.iview.IViewCallDetailIndex;

import dagger.Module;
import dagger.Provides;

@Module
public class CallDetailIndexModule
{
    private IViewCallDetailIndex mView;

    public CallDetailIndexModule(IViewCallDetailIndex view)
    {
        this.mView = view;
    }

    @ActivityScope
    @Provides
    public IViewCallDetailIndex provideIView()
    {
        return mView;
    }
}
