/*
 * Fetches the playback URL for a call recording and hands it to the view. getMp3UrlList calls one
 * of two ApiService overloads depending on isVoip. It runs the request on the IO scheduler and
 * delivers the result on the Android main thread. On success it passes the first entry's Mp3Url to
 * mView.onPlay. A request error shows a toast, while a non-success status or an empty list
 * produces no callback at all.
 */
package com.dalmedex.alian.ui.recentcall.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.recentcall.iview.IViewRecordPlayer;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class RecordPlayerPresenter extends BasePresenter<IViewRecordPlayer> {
    /**
     * Set once by the injected constructor and used for both request variants.
     */
    ApiService apiService;

    @Inject
    public RecordPlayerPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * 获取指定录音的地址
     *
     * @param invokeId
     * @param isVoip
     */
    public void getMp3UrlList(String invokeId, boolean isVoip) {
        // VoIP recordings go through the overload that takes the extra "agtoag" argument; other
        // calls use the shorter overload with the same manage id and invokeId.
        if (isVoip) {
            apiService.getMp3UrlList(LoginManager.getManageId(),invokeId, "agtoag", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listResult -> {
                        // Only the first item of the list is played, so a response with several
                        // URLs plays just index 0.
                        if (listResult.status == Constant.SUCCESS) {
                            if (listResult.list != null && listResult.list.size() > 0) {
                                mView.onPlay(listResult.list.get(0).Mp3Url);
                            }
                        }
                    }, throwable -> {
                        mView.toast("录音地址获取失败");
                    });
        } else {
            apiService.getMp3UrlList(LoginManager.getManageId(),invokeId, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listResult -> {
                        if (listResult.status == Constant.SUCCESS) {
                            if (listResult.list != null && listResult.list.size() > 0) {
                                mView.onPlay(listResult.list.get(0).Mp3Url);
                            }
                        }
                    }, throwable -> {
                        mView.toast("录音地址获取失败");
                    });
        }
    }

}
