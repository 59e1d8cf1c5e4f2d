/*
 * Loads one call history index entry and the individual call records behind it, then hands both to
 * the call detail view. The constructor opens the shared static LiteOrm database on
 * ALianApplication if nothing has opened it yet. After that, loadData picks the index table and
 * the record table by contact type.
 */
package com.dalmedex.alian.ui.recentcall.presenter;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.CustomerHistoryIndex;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.EmployeeHistoryIndex;
import com.dalmedex.alian.entity.data.HistoryIndexDisplay;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.entity.data.StrangerHistoryIndex;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.recentcall.iview.IViewCallDetailIndex;
import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

import javax.inject.Inject;

@ActivityScope
public class CallDetailIndexPresenter extends BasePresenter<IViewCallDetailIndex>
{
    @Inject
    public CallDetailIndexPresenter(DBManager dbManager)
    {
        // The database handle is static and shared with other presenters. It is opened only once,
        // for the account logged in at that moment, and is reused afterwards.
        if (ALianApplication.liteOrm == null)
        {
            ALianApplication.liteOrm = dbManager.getLiteOrm(LoginManager.getLoginAccount());
        }
    }

    /**
     * Reports null for both the entry and the list when type is not Stranger, Colleague or
     * Customer, or when no index row has that id, so the view must handle nulls.
     */
    public void loadData(ALContactsType type, int id)
    {
        HistoryIndexDisplay mHistoryIndexDisplay = null;
        int mHistoryid;

        List<? extends HistoryInfo> mList = null;
        if (type == ALContactsType.Stranger)
        {
            mHistoryIndexDisplay = ALianApplication.liteOrm.queryById(id, StrangerHistoryIndex.class);
            if (mHistoryIndexDisplay != null)
            {
                // Stranger records are matched on the stored number rather than on a contact id.
                mList = ALianApplication.liteOrm.query(new QueryBuilder<StrangerHistory>(StrangerHistory.class)
                        .whereEquals("mStrangerNum", ((StrangerHistoryIndex) mHistoryIndexDisplay).mStrangerNum)
                        .whereAppendAnd()
                        .whereEquals("mDayId", mHistoryIndexDisplay.mDayId)
                        .appendOrderDescBy("mBeginTime")
                );
            }
        }
        else if (type == ALContactsType.Colleague)
        {
            mHistoryIndexDisplay = ALianApplication.liteOrm.queryById(id, EmployeeHistoryIndex.class);
            if (mHistoryIndexDisplay != null)
            {
                mHistoryid = ((EmployeeHistoryIndex) mHistoryIndexDisplay).mEmployeeId;
                // Records are matched by contact key plus the index entry's mDayId, so only that
                // day's calls appear, newest first. For example, an index row with mEmployeeId 12
                // lists every EmployeeHistory row for employee 12 on the same mDayId.
                mList = ALianApplication.liteOrm.query(new QueryBuilder<>(EmployeeHistory.class)
                        .whereEquals("mEmployeeId", mHistoryid)
                        .whereAppendAnd()
                        .whereEquals("mDayId", mHistoryIndexDisplay.mDayId)
                        .appendOrderDescBy("mBeginTime")
                );
            }
        }
        else if (type == ALContactsType.Customer)
        {
            mHistoryIndexDisplay = ALianApplication.liteOrm.queryById(id, CustomerHistoryIndex.class);
            if (mHistoryIndexDisplay != null)
            {
                mHistoryid = ((CustomerHistoryIndex) mHistoryIndexDisplay).mCustomerId;
                mList = ALianApplication.liteOrm.query(new QueryBuilder<CustomerHistory>(CustomerHistory.class)
                        .whereEquals("mCustomerId", mHistoryid)
                        .whereAppendAnd()
                        .whereEquals("mDayId", mHistoryIndexDisplay.mDayId)
                        .appendOrderDescBy("mBeginTime")
                );
            }
        }
        mView.onLoadData(mHistoryIndexDisplay, mList);
    }
}
