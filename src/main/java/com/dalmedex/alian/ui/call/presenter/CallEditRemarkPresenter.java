/*
 * Edits the remark on a call-history entry through the API and loads earlier remarks for the same
 * contact from the local database. edit sends the request on an IO thread and handles the reply on
 * the main thread, updating the entry and, when it belongs to the active call, the live session.
 * load reads the shared static LiteOrm that the constructor opens on demand, so a presenter must
 * be built before load runs.
 */
package com.dalmedex.alian.ui.call.presenter;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.call.iview.IViewCallEditRemark;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class CallEditRemarkPresenter extends BasePresenter<IViewCallEditRemark> {
    ApiService apiService;
    DBManager dbManager;

    @Inject
    public CallEditRemarkPresenter(ApiService apiService, DBManager dbManager) {
        this.apiService = apiService;
        this.dbManager = dbManager;
        // Opens the database for the logged-in account only once per process; later presenters
        // reuse ALianApplication.liteOrm, which load needs to be non-null.
        if (ALianApplication.liteOrm == null){
            ALianApplication.liteOrm = dbManager.getLiteOrm(LoginManager.getLoginAccount());
        }
    }

    /**
     * The entry's remark changes only when the server status equals Constant.SUCCESS, yet save is
     * called with the entry on success, on any other status and on a thrown error, so the view
     * gets the entry back in all three cases.
     */
    public void edit(Map<String, Object> map,final HistoryInfo mHistoryInfo,final String mRemark) {
        apiService.editCallComment(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerResult -> {
                     if ( customerResult.status == Constant.SUCCESS) {
                        mView.toast("添加备注成功");
                        mHistoryInfo.mRemark = mRemark;
                        // A remark on the call in progress goes with it into the record saved at its end.
                        ALCallSession session = ALClient.getInstance().getActiveCallSession();
                        if (session != null && mHistoryInfo.mInvokeId != null && mHistoryInfo.mInvokeId.equals(session.getInvokeID())) {
                            session.setmRemark(mRemark);
                        }
                    } else {
                        mView.toast("修改备注失败");
                    }
                    mView.save(mHistoryInfo);
                }, throwable -> {
                    mView.toast("修改备注失败");
                    mView.save(mHistoryInfo);
                });
    }

    /**
     * Picks the history table by contact type and casts the entry to the matching subclass, so an
     * entry whose type and class disagree throws ClassCastException. Rows with an empty remark are
     * skipped, only rows for the same contact number or id are kept, and the newest mBeginTime
     * comes first; any other type leaves the list null and the view is not called.
     */
    public void load(HistoryInfo mHistoryInfo) {
        List<? extends HistoryInfo> mHistoryData = null;
        if (mHistoryInfo.getIntType() == ALContactsType.Stranger) {
            mHistoryData = ALianApplication.liteOrm.query(new QueryBuilder<StrangerHistory>(StrangerHistory.class).
                    whereNoEquals("mRemark", "").whereAppendAnd()
                    .whereEquals("mStrangerNum",((StrangerHistory) mHistoryInfo).mStrangerNum).appendOrderDescBy("mBeginTime"));
        } else if (mHistoryInfo.getIntType() == ALContactsType.Colleague) {
            mHistoryData = ALianApplication.liteOrm.query(new QueryBuilder<EmployeeHistory>(EmployeeHistory.class)
                    .whereNoEquals("mRemark", "").whereAppendAnd()
                    .whereEquals("mEmployeeId",((EmployeeHistory) mHistoryInfo).mEmployeeId).appendOrderDescBy("mBeginTime"));
        } else if (mHistoryInfo.getIntType()  == ALContactsType.Customer) {
            mHistoryData = ALianApplication.liteOrm.query(new QueryBuilder<CustomerHistory>(CustomerHistory.class).
                    whereNoEquals("mRemark", "").whereAppendAnd()
                    .whereEquals("mCustomerId",((CustomerHistory) mHistoryInfo).mCustomerId).appendOrderDescBy("mBeginTime"));
        }
        if (mHistoryData != null) {
            mView.load(mHistoryData);
        }
    }

}
