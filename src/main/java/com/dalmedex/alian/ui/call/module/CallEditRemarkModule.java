/*
 * Dagger module that hands the remark view given at construction to the activity scope, so
 * anything there asking for IViewCallEditRemark gets this one instance.
 */
package com.dalmedex.alian.ui.call.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.call.iview.IViewCallEditRemark;

import dagger.Module;
import dagger.Provides;

@Module
public class CallEditRemarkModule {
    private IViewCallEditRemark mView;

    public CallEditRemarkModule(IViewCallEditRemark view) {
        mView = view;
    }

    @Provides
    @ActivityScope
    public IViewCallEditRemark provideIView() {
        return mView;
    }
}
