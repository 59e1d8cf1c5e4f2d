/*
 * A Dagger module that keeps the view passed to its constructor and provides that same object
 * wherever an activity-scoped component asks for IViewAddCustomer.
 */
package com.dalmedex.alian.ui.contacts.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.contacts.iview.IViewAddCustomer;

import dagger.Provides;

@dagger.Module
public class AddCustomerModule {
    private IViewAddCustomer mView;

    public AddCustomerModule(IViewAddCustomer view) {
        this.mView = view;
    }

    @ActivityScope
    @Provides
    public IViewAddCustomer provideIView() {
        return mView;
    }
}
