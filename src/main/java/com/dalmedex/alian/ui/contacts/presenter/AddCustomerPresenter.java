/*
 * Sends a new customer's fields to the server. On a success status, it copies the returned ID and
 * selected fields into a BaseCustomer registered with ContactsManager, then reports to the view.
 * The request runs on the IO scheduler and the callbacks run on the Android main thread.
 */
package com.dalmedex.alian.ui.contacts.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.http.Customer;
import com.dalmedex.alian.entity.http.Result;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.contacts.iview.IViewAddCustomer;
import com.dalmedex.alian.util.CharacterParser;

import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class AddCustomerPresenter extends BasePresenter<IViewAddCustomer> {
    ApiService apiService;

    @Inject
    public AddCustomerPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * The keys read back after success (customer_name, telephone, mobile, company_name) must hold
     * String values, or the casts throw. Every entry is sent to the server as given.
     */
    public void addCustomer(Map<String, Object> mMapCustomer) {
        apiService.addCustomer(mMapCustomer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> mView.onloaded())
                .subscribe((Result result) -> {
                    if (result.status == Constant.SUCCESS){
                        // mirror the new customer into the local contact list
                        BaseCustomer customer = new BaseCustomer();
                        // The ID comes from the server response, so its data must be a Customer
                        // for this cast to hold.
                        customer.ID = ((Customer) result.data).ID;
                        customer.mName = (String) mMapCustomer.get("customer_name");
                        customer.setmSortLetters(CharacterParser.getSortLetters(customer.mName));
                        customer.Phone = (String) mMapCustomer.get("telephone");
                        customer.Mobile = (String) mMapCustomer.get("mobile");
                        customer.company_name = (String) mMapCustomer.get("company_name");
                        ContactsManager.addBaseCustomer(customer);
                        mView.onSuccess("添加客户成功！");
                    }else {
                        mView.onError(result.msg);
                    }
                },throwable -> {
                    // The throwable is discarded, and the view gets only a fixed failure message.
                    mView.onError("添加客户失败！");
                });
    }
}
