/*
 * Callbacks for an edit-customer screen that receive loaded customer data, a save result or error,
 * and dismissal.
 */
package com.dalmedex.alian.ui.contacts.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.alian.entity.http.Customer;

public interface IViewEditCustomer extends IView {
    void onDismiss();

    void onLoadData(Customer customer);

    void onSuccess(String msg);

    void onError(String error);
}
