/*
 * A Dagger module that stores the view given at construction and returns that exact object
 * whenever an activity-scoped component needs IViewCustomerDetail.
 */
package com.dalmedex.alian.ui.contacts.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.contacts.iview.IViewCustomerDetail;

import dagger.Provides;

@dagger.Module
public class CustomerDetailModule {
    private IViewCustomerDetail mView;

    public CustomerDetailModule(IViewCustomerDetail view) {
        this.mView = view;
    }

    @ActivityScope
    @Provides
    public IViewCustomerDetail provideIView() {
        return mView;
    }
}
