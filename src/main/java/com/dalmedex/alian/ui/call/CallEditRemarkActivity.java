/*
 * Shows a screen for adding or editing the remark on one call-history entry passed in through the
 * intent, with a list of history rows under the edit field. At start the Dagger component injects
 * the presenter. initData reads the entry, builds a list adapter that groups rows by day, prefills
 * the text and asks the presenter to load. load(List) then attaches and fills the list. The
 * title-bar save button hands the token, ids, invoke id and text to the presenter, and
 * save(HistoryInfo) stores the entry locally, posts a RemarkRefreshEvent and closes the screen.
 */
package com.dalmedex.alian.ui.call;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.event.RemarkRefreshEvent;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.call.component.DaggerCallEditRemarkComponent;
import com.dalmedex.alian.ui.call.iview.IViewCallEditRemark;
import com.dalmedex.alian.ui.call.module.CallEditRemarkModule;
import com.dalmedex.alian.ui.call.presenter.CallEditRemarkPresenter;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.MyListView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class CallEditRemarkActivity extends CustomTitleActivity implements
        IViewCallEditRemark {
    /**
     * Intent extra key; its value must be a Serializable HistoryInfo, because initData casts it.
     */
    public static String HISTORY_INFO = "history_info";
    @Bind(R.id.m_edit_remark)
    EditText mEditRemark;
    @Bind(R.id.m_list_remark)
    MyListView mListRemark;
    private Adapter<HistoryInfo> mAdapter;
    private HistoryInfo mHistoryInfo;
    @Inject
    CallEditRemarkPresenter mPresenter;
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerCallEditRemarkComponent.builder()
                .appComponent(appComponent)
                .callEditRemarkModule(new CallEditRemarkModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_call_remark, null, false);
    }

    @Override
    protected void initData() {
        setTitle("");
        setTitleBarRightBtnText("保存");
        // Gives the list focus at start instead of the edit field.
        mListRemark.requestFocus();
        mHistoryInfo = (HistoryInfo) getIntent().getSerializableExtra(HISTORY_INFO);
        // With no entry in the intent, setup stops here: no adapter is built and the presenter is
        // never asked to load.
        if (mHistoryInfo == null)
            return;

        // Rows that share a day form one block. Neighbours are compared by getDay(): a row shows
        // its day label only when the previous row's day differs, and it shows the divider only
        // when the next row has the same day.
        mAdapter = new Adapter<HistoryInfo>(this, Integer.valueOf(R.layout.item_remark_history)) {
            @Override
            protected void convertView(ViewHolder viewHolder, HistoryInfo item, int layout, int position) {
                viewHolder.setText(R.id.textView_call_day, item.getDay());
                viewHolder.setText(R.id.textView_call_time, item.getTime());
                viewHolder.setText(R.id.textView_call_span, item.mTimespan);
                viewHolder.setText(R.id.textView_call_type, item.getCallType());
                viewHolder.setText(R.id.textView_call_remarks, item.mRemark);
                HistoryInfo info = getItem(position);
                HistoryInfo pre;
                if (position - 1 >= 0)
                    pre = getItem(position - 1);
                else
                    pre = null;

                HistoryInfo next;
                if (position + 1 < getCount())
                    next = getItem(position + 1);
                else
                    next = null;

                // Example with days A, A, A, B: row 0 shows its day with the _up background; row 1
                // hides its day on white with the divider; row 2 hides its day and the divider
                // with the _down background; row 3 stands alone with the plain background.
                boolean preSameDay = pre != null && pre.getDay().equals(info.getDay());
                boolean nextSameDay = next != null && next.getDay().equals(info.getDay());

                viewHolder.setVisible(R.id.view_line, View.VISIBLE);
                if (preSameDay) {
                    viewHolder.setVisible(R.id.textView_call_day, View.GONE);
                } else {
                    viewHolder.setVisible(R.id.textView_call_day, View.VISIBLE);
                }
                if (nextSameDay) {
                    viewHolder.setVisible(R.id.view_line, View.VISIBLE);
                } else {
                    viewHolder.setVisible(R.id.view_line, View.GONE);
                }

                if (preSameDay) {
                    if (!nextSameDay) {
                        viewHolder.setVisible(R.id.view_line, View.GONE);
                        viewHolder.setBackgroundResource(R.id.view_set_bg, R.drawable.drawable_item_history_bg_down);
                    } else {
                        viewHolder.setVisible(R.id.view_line, View.VISIBLE);
                        viewHolder.setBackgroundResource(R.id.view_set_bg, R.color.white);
                    }
                } else {
                    if (!nextSameDay) {
                        viewHolder.setBackgroundResource(R.id.view_set_bg, R.drawable.drawable_item_history_bg);
                    } else {
                        viewHolder.setBackgroundResource(R.id.view_set_bg, R.drawable.drawable_item_history_bg_up);
                    }
                }


            }
        };

        // An empty or invalid remark, as judged by Utils.isStringInvalid, gets the title "add new
        // remark". Otherwise the text is prefilled with the cursor at its end, under the title
        // "edit remark".
        if (Utils.isStringInvalid(mHistoryInfo.mRemark)) {
            setTitle("增加新备注");
        } else {
            mEditRemark.setText(mHistoryInfo.mRemark);
            mEditRemark.setSelection(mHistoryInfo.mRemark.length());
            setTitle("编辑备注");
        }

        // mAdapter must already exist here, because load(List) attaches it to the list.
        mPresenter.load(mHistoryInfo);
    }

    @Override
    public void onTitleBarRightBtnClick(View view) {
        // The "saving..." dialog opened here is closed in save().
        showProgressDialog("保存中...", null, true);
        Map<String, Object> map = new HashMap<>();
        map.put("token", LoginManager.getFangzhouToken());
        map.put("managerid", LoginManager.getManageId());
        map.put("staffid", LoginManager.getID());
        // mHistoryInfo is read without a check, so this relies on initData having found an entry.
        map.put("invokeid", mHistoryInfo.mInvokeId);
        String s = mEditRemark.getText().toString();
        map.put("comments", s);
        // The edited text goes both inside the map as "comments" and as a separate argument.
        mPresenter.edit(map, mHistoryInfo, s);
    }

    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    public void save(HistoryInfo historyInfo) {
        // Only StrangerHistory, EmployeeHistory and CustomerHistory are stored through liteOrm.
        // Any other non-null entry is still announced by the event. A null entry skips both, but
        // the dialog is still closed and the screen finished.
        if (historyInfo != null) {
            if (historyInfo instanceof StrangerHistory)
                ALianApplication.liteOrm.save((StrangerHistory) historyInfo);
            else if (historyInfo instanceof EmployeeHistory)
                ALianApplication.liteOrm.save((EmployeeHistory) historyInfo);
            else if (historyInfo instanceof CustomerHistory)
                ALianApplication.liteOrm.save((CustomerHistory) historyInfo);
            EventBus.getDefault().post(new RemarkRefreshEvent(historyInfo));
        }
        cancelProgressDialog();
        finish();
    }

    @Override
    public void load(List<? extends HistoryInfo> mList) {
        // The adapter is attached only once data arrives. The raw Collection cast lets a list of
        // any HistoryInfo subtype go into Adapter<HistoryInfo>.
        mListRemark.setAdapter(mAdapter);
        mAdapter.reset((Collection) mList);
        mListRemark.notifyChange();
    }
}
