/*
 * Declares the activity-scoped injector for the record player screen, built from AppComponent plus
 * RecordPlayerModule, whose inject fills the activity's fields.
 */
package com.dalmedex.alian.ui.recentcall.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.recentcall.RecordPlayerActivity;
import com.dalmedex.alian.ui.recentcall.module.RecordPlayerModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = RecordPlayerModule.class)
public interface RecordPlayerComponent {

    void inject(RecordPlayerActivity recordPlayerActivity);
}
