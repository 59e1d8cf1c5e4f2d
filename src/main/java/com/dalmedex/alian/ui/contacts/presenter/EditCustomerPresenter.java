/*
 * Connects the customer-editing screen to the remote API. Each public method sends one ApiService
 * request on the io scheduler and delivers the outcome to the attached view on the Android main
 * thread. Fetching passes the loaded customer to the view. Adding and editing build a BaseCustomer
 * from the same form map, give it to ContactsManager and report a success or error message. The
 * view field mView comes from BasePresenter and must be attached before any request ends, since
 * every callback dereferences it.
 */
package com.dalmedex.alian.ui.contacts.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.contacts.iview.IViewEditCustomer;
import com.dalmedex.alian.util.CharacterParser;

import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class EditCustomerPresenter extends BasePresenter<IViewEditCustomer> {


    /**
     * Set once by the injected constructor and shared by all three requests.
     */
    ApiService apiService;

    @Inject
    public EditCustomerPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Only a result whose status equals Constant.SUCCESS reaches onLoadData; other statuses and
     * thrown errors end with no view callback.
     */
    public void getCustomerItem(int mCustomerId) {
        apiService.getCustomerItem(mCustomerId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerResult -> {
                    if (customerResult.status == Constant.SUCCESS) {
                        mView.onLoadData(customerResult.data);
                    }
                }, throwable -> {
                });
    }

    public void addCustomer(Map<String, Object> mMapCustomer) {
        // finallyDo runs the view's onDismiss once the stream terminates, whether the request
        // succeeded or failed.
        apiService.addCustomer(mMapCustomer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> mView.onDismiss())
                .subscribe(result -> {
                    if (result.status == Constant.SUCCESS) {
                        BaseCustomer baseCustomer = new BaseCustomer();
                        // The new id is read from the response, not from the form map.
                        baseCustomer.ID = result.data.ID;
                        // The map keys customer_name, telephone, mobile and company_name must
                        // match what the caller puts in; a missing key yields null here.
                        baseCustomer.mName = (String) mMapCustomer.get("customer_name");
                        // Sort letters are computed by CharacterParser from the name, so this must
                        // run after mName is assigned.
                        baseCustomer.setmSortLetters(CharacterParser.getSortLetters(baseCustomer
                                .mName));
                        baseCustomer.Phone = (String) mMapCustomer.get("telephone");
                        baseCustomer.Mobile = (String) mMapCustomer.get("mobile");
                        baseCustomer.company_name = (String) mMapCustomer.get("company_name");
                        ContactsManager.addBaseCustomer(baseCustomer);
                        mView.onSuccess("添加客户成功！");
                    } else {
                        // A non-success status shows the server's own message, while a thrown
                        // error below shows a fixed text instead.
                        mView.onError(result.msg);
                    }
                }, throwable -> {
                    mView.onError("添加客户失败！");
                });
    }

    /**
     * Unlike addCustomer, the local entry's id is the caller's mCustomerId, because the response
     * data is never read.
     */
    public void editCustomer(Map<String, Object> mMapCustomer, int mCustomerId) {
        apiService.editCustomer(mMapCustomer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> mView.onDismiss())
                .subscribe(result -> {
                    if (result.status == Constant.SUCCESS) {
                        BaseCustomer baseCustomer = new BaseCustomer();
                        baseCustomer.ID = mCustomerId;
                        baseCustomer.mName = (String) mMapCustomer.get("customer_name");
                        baseCustomer.setmSortLetters(CharacterParser.getSortLetters(baseCustomer
                                .mName));
                        baseCustomer.Phone = (String) mMapCustomer.get("telephone");
                        baseCustomer.Mobile = (String) mMapCustomer.get("mobile");
                        baseCustomer.company_name = (String) mMapCustomer.get("company_name");
                        // The edited entry goes through the same ContactsManager.addBaseCustomer
                        // call that the add path uses.
                        ContactsManager.addBaseCustomer(baseCustomer);
                        mView.onSuccess("修改客户资料成功！");
                    } else {
                        mView.onError(result.msg);
                    }
                }, throwable -> {
                    mView.onError("修改客户资料失败！");
                });
    }
}
