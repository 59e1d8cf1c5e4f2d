/*
 * Dagger module that keeps the view passed to its constructor and supplies it, unchanged, as the
 * activity-scoped IViewChangePwd binding.
 */
package com.dalmedex.alian.ui.setting.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.setting.iview.IViewChangePwd;

import dagger.Provides;

//提供外部的属性给到component
@dagger.Module
public class ChangePwdModule {
    private IViewChangePwd mView;

    public ChangePwdModule(IViewChangePwd mView) {
        this.mView = mView;
    }
    @ActivityScope //不能少
    @Provides
    public IViewChangePwd provideIView(){return mView;}
}
