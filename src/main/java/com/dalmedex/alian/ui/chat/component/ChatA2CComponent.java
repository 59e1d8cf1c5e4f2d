/*
 * Declares an ActivityScope Dagger component that injects ChatA2CActivity from ChatA2CModule and
 * depends on AppComponent for the bindings it exposes, such as the API service.
 */
package com.dalmedex.alian.ui.chat.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.chat.ChatA2CActivity;
import com.dalmedex.alian.ui.chat.module.ChatA2CModule;

import dagger.Component;

@ActivityScope @Component(
        modules = {ChatA2CModule.class }, dependencies = AppComponent.class) public interface ChatA2CComponent {
  void inject(ChatA2CActivity mainActivity);
}
