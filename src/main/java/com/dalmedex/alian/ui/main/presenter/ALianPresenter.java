/*
 * Loads the main screen's data through ApiModel and reports progress to the IViewALian view. The
 * constructor registers the device for push under the logged-in account. initData then takes one
 * of two paths: with no stored contact data it downloads the full data set, then either finishes
 * setup or logs out on failure; otherwise it only refreshes the ID info. The inherited mView is
 * set by member injection after the constructor, so view calls belong in initData and not in
 * construction.
 */
package com.dalmedex.alian.ui.main.presenter;

import android.content.Context;
import android.util.Log;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.main.iview.IViewALian;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALLogoutCallBack;
import com.dalmedex.android.qtb.QTBManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class ALianPresenter extends BasePresenter<IViewALian> {

    ContactsManager contactsManager;
    ApiModel apiModel;

    /**
     * ContactsManager is built here over the injected DBManager, so each presenter owns its own
     * instance.
     */
    @Inject
    public ALianPresenter(DBManager dbManager, ApiModel apiModel) {
        this.apiModel = apiModel;
        contactsManager = new ContactsManager(dbManager);

        // Push options are set first, then the device is registered under the current login
        // account; the callback only logs the outcome.
        XGPushConfig.setMiPushAppId(ALianApplication.getContext(),"YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(ALianApplication.getContext(),"YOUR_MIPUSH_APP_KEY");
        XGPushConfig.enableOtherPush(ALianApplication.getContext(), true);
        XGPushConfig.setHuaweiDebug(true);


        XGPushManager.registerPush(ALianApplication.getContext(), LoginManager.getLoginAccount(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
    }

    /**
     * Chooses between a full download and a light refresh, based on whether ContactsManager
     * already holds data.
     */
    public void initData(Context context) {
        //保存信息到数据库
        if (!contactsManager.hasData()) {
            //加载动画
            mView.loading();
            // Stays false if the blocking call throws, which makes the combined result false and
            // leads to the logout path.
            boolean getInfo = false;
            try {
                // toBlocking().first() waits on the calling thread for the first emitted value.
                getInfo = apiModel.GetIDInfo(context).toBlocking().first();
            } catch (Exception e) {
            }
            // The first reduce ANDs the ID, department and employee results, and the second ANDs
            // in the history result. For example, true, true, false then true gives false. A false
            // value is turned into an error, which takes the logout path.
            Observable.concat(
                    Observable.just(getInfo),
                    apiModel.GetDeptList(),
                    apiModel.GetEmployee())
                    .reduce((is, is2) -> is && is2)
                    //下载热线录音数据
                    .concatWith(apiModel.getAllHistory())
                    .reduce((is, is2) -> is && is2)
                    .doOnNext(is -> { if (!is) throw new IllegalStateException("数据下载不完整"); })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(() -> {
                        // Runs on the main thread after either success or error, so the loading
                        // state ends in both cases.
                        mView.loaded();
                    })
                    .subscribe(is -> {
                                // Reached only when every download reported true; the follow-up
                                // ApiModel calls run before the success toast and before the agent
                                // is set not parked.
                                apiModel.getCpyConfig();
                                apiModel.saveFinish();
                                apiModel.buildHistoryIndex();
                                apiModel.GetBaseCustomer();
                                mView.toast("更新数据成功");
                                QTBManager.getInstance().getIAgent().setParking(false);
                            },
                            throwable -> {
                                // Any error, including an incomplete download, logs out of
                                // ALClient, and only after the logout succeeds are the contacts
                                // cleared, the login flags reset and the view sent back to login.
                                ALClient.getInstance().logout(new ALLogoutCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        apiModel.getError();
                                        ContactsManager.clean(true);
                                        throwable.printStackTrace();
                                        ALClient.getInstance().setMessageServerLogin(false);
                                        LoginManager.setIsLogind(false);
                                        mView.resetLogin(contactsManager);
                                    }
                                });
                            });
        } else {
            //设定试坐席状态为空闲
            QTBManager.getInstance().getIAgent().setParking(false);
            // Data is already stored, so only the ID info is refreshed, getCpyConfig runs on
            // success, and errors are dropped.
            apiModel.GetIDInfo(context)
                    .subscribe(is -> {
                                apiModel.getCpyConfig();
                            },
                            throwable -> {
                            });
        }
    }
}
