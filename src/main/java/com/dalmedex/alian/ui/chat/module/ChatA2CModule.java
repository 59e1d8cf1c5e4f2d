/*
 * Keeps the IViewChatA2C given to its constructor and provides that one instance to Dagger as the
 * activity-scoped binding for the view interface.
 */
package com.dalmedex.alian.ui.chat.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2C;

import dagger.Module;
import dagger.Provides;

@Module
public class ChatA2CModule {

    private IViewChatA2C mView;

    public ChatA2CModule(IViewChatA2C mView) {
        this.mView = mView;
    }

    @ActivityScope
    @Provides
    public IViewChatA2C provideIView() {
        return mView;
    }

}
