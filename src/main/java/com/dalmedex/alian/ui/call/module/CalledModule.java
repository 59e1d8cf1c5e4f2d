/*
 * Dagger module holding the Context and IViewCalled passed in by the caller and providing both to
 * the activity scope; CalledPresenter's constructor takes that Context to reach the audio service
 * and resources.
 */
package com.dalmedex.alian.ui.call.module;

import android.content.Context;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.call.iview.IViewCalled;

import dagger.Module;
import dagger.Provides;

@Module
public class CalledModule {

    IViewCalled mView;
    Context context;

    public CalledModule(Context context, IViewCalled view) {
        this.context = context;
        this.mView = view;
    }

    @Provides
    @ActivityScope
    public Context provideContext() {
        return context;
    }

    @Provides
    @ActivityScope
    public IViewCalled provideIView() {
        return mView;
    }
}
