/*
 * Hands the chat view supplied at construction to Dagger, which returns that same object wherever
 * IViewChatA2A is injected within the activity scope.
 */
package com.dalmedex.alian.ui.chat.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2A;

import dagger.Module;
import dagger.Provides;

/**
 * 聊天界面模组
 */

@Module
public class ChatA2AModule {

    private IViewChatA2A mView;

    public ChatA2AModule(IViewChatA2A mView) {
        this.mView = mView;
    }

    @ActivityScope
    @Provides
    public IViewChatA2A provideIView() {
        return mView;
    }

}
