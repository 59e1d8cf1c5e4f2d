/*
 * Drives the settings screen: updateDB downloads departments, employees and history through
 * ApiModel, then saves and indexes them or reports an error, and clear calls clear7before on
 * ApiModel. The view's loading callback is shown before the request, and loaded follows when the
 * stream ends, so the two stay paired.
 */
package com.dalmedex.alian.ui.setting.presenter;

import com.dalmedex.alian.app.model.ApiModel;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.setting.iview.IViewSetting;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class SettingPresenter extends BasePresenter<IViewSetting>{
    DBManager dbManager;
    ApiModel apiModel;
    ContactsManager contactsManager;

    @Inject
    public SettingPresenter(DBManager dbManager, ApiModel apiModel) {
        this.dbManager = dbManager;
        this.apiModel = apiModel;

        // The ContactsManager shares the injected DBManager.
        this.contactsManager = new ContactsManager(dbManager);
    }

    public void updateDB(){
        // Called on the caller's thread before subscribing, so the loading state shows even if the
        // request fails at once.
        mView.loading();
        // Dept and employee results fold into one flag, then the history result is folded in. A
        // single false gives false, which is turned into an error. If no item arrives, reduce
        // signals an error. Either way the failure branch runs.
        Observable.concat(apiModel.GetDeptList(),apiModel.GetEmployee())
                .reduce((aBoolean, aBoolean2) -> aBoolean&&aBoolean2)
                .concatWith(apiModel.getAllHistory())
                .reduce((aBoolean, aBoolean2) -> aBoolean&&aBoolean2)
                .doOnNext(aBoolean -> { if (!aBoolean) throw new IllegalStateException("数据下载不完整"); })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(()->{
                    // finallyDo runs after both success and error, so loaded always ends the
                    // loading state.
                    mView.loaded();
                })
                .subscribe(
                        success -> {
                            // Saving comes before building the history index, and both run on the
                            // main thread because of observeOn.
                            apiModel.saveFinish();
                            apiModel.buildHistoryIndex();

                            mView.toast("更新数据成功");
                        },
                        throwable->{
                            apiModel.getError();
                            mView.toast("更新数据失败");
                        }
                );
    }

    public void clear(){
        apiModel.clear7before();
        mView.toast("清除缓存成功");
    }
}
