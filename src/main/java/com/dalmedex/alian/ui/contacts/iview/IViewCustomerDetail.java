/*
 * Callbacks for a customer detail screen that receive the fetched customer, its locally stored
 * history list, or an error, each flagged for pull-refresh.
 */
package com.dalmedex.alian.ui.contacts.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.http.Customer;

import java.util.List;

public interface IViewCustomerDetail extends IView {

    void onSuccess(Customer result, boolean isPullRefresh);

    void onLoadHistory(List<CustomerHistory> histories);

    void onError(String error, boolean isPullRefresh);
}
