/*
 * Declares a Dagger component, scoped to ActivityScope, that injects ChatA2AActivity using only
 * ChatA2AModule and no parent component.
 */
package com.dalmedex.alian.ui.chat.component;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.ui.chat.module.ChatA2AModule;

import dagger.Component;

@ActivityScope @Component(modules = {ChatA2AModule.class }) public interface ChatA2AComponent {
  void inject(ChatA2AActivity mainActivity);
}
