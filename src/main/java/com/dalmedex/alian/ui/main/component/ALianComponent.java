/*
 * Declares an activity-scoped injector that fills an AlianActivity using ALianModule, ApiModule
 * and the objects that AppComponent exposes.
 */
package com.dalmedex.alian.ui.main.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.ApiModule;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.ui.main.module.ALianModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = {ALianModule.class, ApiModule.class})
public interface ALianComponent {

    // Fills the given activity's injectable members from this component's graph.
    void inject(AlianActivity alianActivity);

}
