/*
 * Dagger module that builds the network-request ApiModel from the Retrofit ApiService and the
 * database manager.
 */
package com.dalmedex.alian.app.module;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * 网络请求
 */

@Module
public class ApiModule {
    /**
     * One ApiModel instance per activity-scoped component.
     */
    @ActivityScope
    @Provides
    public ApiModel provideApiModel(ApiService apiService, DBManager dbManager) {
        return new ApiModel(apiService, dbManager);
    }
}
