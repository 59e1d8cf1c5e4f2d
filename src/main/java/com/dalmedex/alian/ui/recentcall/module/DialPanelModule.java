/*
 * Dagger module that keeps the view passed to its constructor and supplies it as IViewDialPanel,
 * one instance per fragment scope, to anything injecting it.
 */
package com.dalmedex.alian.ui.recentcall.module;

import com.dalmedex.alian.app.scope.FragmentScope;
import com.dalmedex.alian.ui.recentcall.iview.IViewDialPanel;

import dagger.Module;
import dagger.Provides;

@Module
public class DialPanelModule
{
    private IViewDialPanel mView;

    public DialPanelModule(IViewDialPanel view)
    {
        this.mView = view;
    }

    @FragmentScope
    @Provides
    public IViewDialPanel provideIView()
    {
        return mView;
    }
}
