/*
 * Dagger module holding the Context and IViewCalling passed in at construction and offering both
 * to the activity scope; each provider returns the stored reference, so a null passed in is handed
 * on unchanged.
 */
package com.dalmedex.alian.ui.call.module;

import android.content.Context;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.call.iview.IViewCalling;

import dagger.Module;
import dagger.Provides;

@Module
public class CallingModule {
    IViewCalling mView;
    Context context;

    public CallingModule(Context context, IViewCalling view) {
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
    public IViewCalling provideIView() {
        return mView;
    }

}
