/*
 * Dagger module that keeps the view passed to its constructor and supplies it as
 * IViewRecordPlayer, one instance per activity scope, to anything injecting that interface.
 */
package com.dalmedex.alian.ui.recentcall.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.recentcall.iview.IViewRecordPlayer;

import dagger.Module;
import dagger.Provides;

@Module
public class RecordPlayerModule
{
    private IViewRecordPlayer mView;

    public RecordPlayerModule(IViewRecordPlayer view)
    {
        this.mView = view;
    }

    @ActivityScope
    @Provides
    public IViewRecordPlayer provideIView()
    {
        return mView;
    }
}
