/*
 * Declares the fragment-scoped injector for the dial panel, combining AppComponent bindings with
 * DialPanelModule and filling the fragment's fields through inject.
 */
package com.dalmedex.alian.ui.recentcall.component;

import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.scope.FragmentScope;
import com.dalmedex.alian.ui.recentcall.DialPanelFragment;
import com.dalmedex.alian.ui.recentcall.module.DialPanelModule;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = DialPanelModule.class)
public interface DialPanelComponent {

    void inject(DialPanelFragment dialPanelFragment);
}
