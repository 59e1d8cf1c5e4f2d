/*
 * A Dagger module that holds the view supplied to its constructor and provides that same object
 * when an activity-scoped component requests IViewEditCustomer.
 */
package com.dalmedex.alian.ui.contacts.module;

import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.ui.contacts.iview.IViewEditCustomer;

import dagger.Provides;

@dagger.Module
public class EditCustomerModule {
    private IViewEditCustomer mView;

    public EditCustomerModule(IViewEditCustomer view) {
        this.mView = view;
    }

    @ActivityScope
    @Provides
    public IViewEditCustomer provideIView() {
        return mView;
    }
}
