/*
 * Supplies the IViewMessage passed to its constructor as the Dagger binding for that type, under
 * fragment scope, so injected classes share one view.
 */
package com.dalmedex.alian.ui.chat.module;

import com.dalmedex.alian.app.scope.FragmentScope;
import com.dalmedex.alian.ui.chat.iview.IViewMessage;

import dagger.Module;
import dagger.Provides;

@Module
public class MessageModule {

    private IViewMessage mView;

    public MessageModule(IViewMessage mView) {
        this.mView = mView;
    }

    @FragmentScope
    @Provides
    public IViewMessage provideIView(){
        return mView;
    }

}
