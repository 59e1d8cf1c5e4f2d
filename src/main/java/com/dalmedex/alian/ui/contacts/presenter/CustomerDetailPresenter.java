/*
 * Fetches one customer from the server and reads that customer's stored history from the local
 * LiteOrm database, passing each result to the view. The constructor lazily opens the shared
 * static ALianApplication.liteOrm for the logged-in account, and loadHistory depends on it.
 */
package com.dalmedex.alian.ui.contacts.presenter;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.http.Customer;
import com.dalmedex.alian.entity.http.Result;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.contacts.iview.IViewCustomerDetail;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class CustomerDetailPresenter extends BasePresenter<IViewCustomerDetail> {
    ApiService apiService;

    @Inject
    public CustomerDetailPresenter(ApiService apiService,DBManager dbManager) {
        this.apiService = apiService;
        // The database is opened only when the field is null, so an existing instance is kept even
        // if the login account has since changed.
        if (ALianApplication.liteOrm == null){
            ALianApplication.liteOrm = dbManager.getLiteOrm(LoginManager.getLoginAccount());
        }
    }

    public void getCustomerItem(int customerId) {
        // The callbacks always pass true for isPullRefresh.
        apiService.getCustomerItem(customerId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Result customerResult) -> {
                    // A non-success status still calls onSuccess, with null data, so the view must
                    // handle a null customer.
                    if (customerResult.status == Constant.SUCCESS) {
                        mView.onSuccess((Customer) customerResult.data,true);
                    } else {
                        mView.onSuccess(null,true);
                    }
                }, t -> mView.onError("网络异常",true));
    }

    public void loadHistory(int customerId) {
        // Runs synchronously on the calling thread. It matches rows by mCustomerId and orders them
        // with the newest mBeginTime first.
        List<CustomerHistory> infos = ALianApplication.liteOrm.query(new QueryBuilder(CustomerHistory.class)
                .whereEquals("mCustomerId", customerId)
                .appendOrderDescBy("mBeginTime"));
        mView.onLoadHistory(infos);
    }
}
