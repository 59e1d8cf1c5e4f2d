/*
 * Dagger module that keeps the view passed to its constructor and supplies it, unchanged, as the
 * activity-scoped IViewSetting binding.
 */
package com.dalmedex.alian.ui.setting.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.setting.iview.IViewSetting;

import dagger.Provides;

@dagger.Module
//提供外部的属性给到component
public class SettingModule {
    private IViewSetting mView;

    public SettingModule(IViewSetting mView) {
        this.mView = mView;
    }

    @ActivityScope //不能少
    @Provides
    public IViewSetting provideIView(){return mView;}
}
