/*
 * Dagger module that exposes the application object passed at construction and a single DBManager
 * built from it.
 */
package com.dalmedex.alian.app.module;

import android.app.Application;

import com.dalmedex.alian.app.ALianApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private Application mApplication;

    public AppModule(ALianApplication application) {
        this.mApplication = application;
    }

    @Singleton
    @Provides
    public Application provideApplication() {
        return mApplication;
    }

    /**
     * Singleton, so every consumer shares one DBManager and the database it holds open.
     */
    @Singleton
    @Provides
    public DBManager provideDBManager() {
        return new DBManager(mApplication);
    }
}
