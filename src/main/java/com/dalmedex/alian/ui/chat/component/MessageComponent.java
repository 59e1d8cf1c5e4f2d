/*
 * Declares a FragmentScope Dagger component that injects MessageFragment from MessageModule and
 * depends on AppComponent for shared bindings such as the API service.
 */
package com.dalmedex.alian.ui.chat.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.FragmentScope;
import com.dalmedex.alian.ui.chat.MessageFragment;
import com.dalmedex.alian.ui.chat.module.MessageModule;

import dagger.Component;

@FragmentScope @Component(
        modules = {MessageModule.class }, dependencies = AppComponent.class) public interface MessageComponent {
  void inject(MessageFragment messageFragment);
}
