/*
 * Callbacks an add-customer screen implements to receive save outcomes and completion.
 */
package com.dalmedex.alian.ui.contacts.iview;

import com.dalmedex.alian.base.IView;

public interface IViewAddCustomer extends IView {

    void onSuccess(String msg);

    void onError(String error);

    void onloaded();

}
