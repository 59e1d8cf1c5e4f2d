/*
 * Shows one colleague's details. initData reads the employee id from the launching intent, loads
 * the employee and the department through ContactsManager, fills in the name, initials, mobile,
 * department, email and remark, hides rows that have no data, and lists this employee's past calls
 * from the local database. On the logged-in user's own profile the message and call buttons are
 * hidden, and if no employee is found the screen closes. The call button opens a popup of three
 * call methods, which are mapped to indexes that onClickCall dispatches to DialUtil. Remark and
 * dial-panel refresh events reload the call history.
 */
package com.dalmedex.alian.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.HistoryAdapter;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeGroup;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.event.RemarkRefreshEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.util.DialUtil;
import com.dalmedex.alian.util.PopDialCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.alian.view.MyListView;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.message.ALConversationType;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 同事详细信息
 */
public class EmployeeDetailActivity extends CustomTitleActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key for the employee id, read as an int. initData falls back to 0 when the
     * extra is absent.
     */
    public final static String CONTACTS_ID = "contact_id";

    @Bind(R.id.m_text_name)
    TextView mTextName;
    @Bind(R.id.text_short_name)
    TextView mTextShortName;
    @Bind(R.id.m_btn_send_msg)
    ImageView mBtnSendMsg;
    @Bind(R.id.m_btn_call)
    ImageView mBtnCall;
    @Bind(R.id.m_text_mobile)
    TextView mTextMobile;
    @Bind(R.id.m_rl_mobile)
    RelativeLayout mRLMobile;
    @Bind(R.id.m_text_department)
    TextView mTextDepartment;
    @Bind(R.id.m_text_email)
    TextView mTextEmail;
    @Bind(R.id.m_text_remark)
    TextView mTextRemark;
    @Bind(R.id.m_ll_remark)
    LinearLayout mLLRemark;
    @Bind(R.id.m_list_recentcall)
    MyListView mListRecentcall;
    @Bind(R.id.ll_department)
    LinearLayout mLLDepartment;

    /**
     * Loaded in initData from the id extra. The click handlers and initAdapter read its fields.
     */
    private Employee mModel;//员工信息
    /**
     * Popup with the call options. It is created once in initData and reused on every press of the
     * call button.
     */
    private PopDialCall popDialCall;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView() {
        // Inflated with a null parent and attachToRoot false, so the view is returned unattached.
        return LayoutInflater.from(mContext).inflate(R.layout.activity_employee_details, null, false);
    }

    /**
     * Replaced by a new adapter on every initAdapter call rather than updated in place.
     */
    private HistoryAdapter mAdpter;

    @Override
    protected void initData() {
        setTitle("联系人信息");
        setTitleBarLeftBtnText(getResources().getString(R.string.allcontacts));
        int id = getIntent().getIntExtra(CONTACTS_ID, 0);

        popDialCall = new PopDialCall(this);
        mListRecentcall.userDividerLine = false;

        mModel = ContactsManager.getEmployeeByID(id);

        // This check runs before the null test on mModel, so the buttons are set even when the
        // screen is about to finish.
        if (LoginManager.getID() == id) {
            mBtnSendMsg.setVisibility(View.GONE);
            mBtnCall.setVisibility(View.GONE);
        } else {
            mBtnSendMsg.setVisibility(View.VISIBLE);
            mBtnCall.setVisibility(View.VISIBLE);
        }

        if (mModel != null) {
            mTextMobile.setText(Utils.ToDivider(mModel.mMobile));
            mTextName.setText(mModel.mName);
            mTextShortName.setText(Utils.getShortName(mModel.mName));
            EmployeeGroup departmentModel = ContactsManager.getEmployeeGroupByID(mModel.mDeptID);
            // A missing group, or one whose name is blank after trimming, hides the whole
            // department row. For example, a name of "  " trims to "" and is hidden.
            if (departmentModel == null || "".equals(departmentModel.mName.trim())) {
                mLLDepartment.setVisibility(View.GONE);
            } else {
                mLLDepartment.setVisibility(View.VISIBLE);
                mTextDepartment.setText(departmentModel.mName);
            }
            mTextEmail.setText(mModel.mEmail);
            mTextRemark.setText(mModel.mDespcri);
            // The text is set first and the row is hidden afterwards when the mobile is invalid,
            // so only visibility changes for empty data.
            if (Utils.isStringInvalid(mModel.mMobile)) {
                mRLMobile.setVisibility(View.GONE);
            }
            if (Utils.isStringInvalid(mModel.mDespcri)) {
                mLLRemark.setVisibility(View.GONE);
            }
            // The history is loaded only when an employee was found, because the query uses
            // mModel.mId.
            initAdapter();
        } else {
            finish();
        }
    }

    /**
     * Index 0 dials the mobile with tel. Index 1 calls through ip using the agent, or the email
     * when the agent is null. Index 2 uses net with the mobile. Any other index does nothing. The
     * indexes come from the popup mapping in onViewClicked.
     */
    public void onClickCall(int index) {
        switch (index) {
            case 0:
                DialUtil.tel(this, mModel.mMobile);
                break;
            case 1:
                DialUtil.ip(this, mModel.mAgent == null ? mModel.mEmail : mModel.mAgent, ALContactsType.Colleague);
                break;
            case 2:
                DialUtil.net(this, mModel.mMobile, ALContactsType.Colleague);
                break;
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Fetches every history row whose mEmployeeId matches this employee, with the newest
        // mBeginTime first.
        List<EmployeeHistory> infos = ALianApplication.liteOrm.query(new QueryBuilder<EmployeeHistory>(EmployeeHistory.class)
                .whereEquals("mEmployeeId", mModel.mId).appendOrderDescBy("mBeginTime"));
        mAdpter = new HistoryAdapter(this, infos);
        mListRecentcall.setAdapter(mAdpter);
    }

    /**
     * Each refresh event re-runs the full query and swaps in a new adapter, so rows written
     * elsewhere appear in the list.
     */
    @Subscribe
    public void onEvent(RemarkRefreshEvent event) {
        initAdapter();
    }

    @Subscribe
    public void onEvent(DialPanelRefreshEvent event) {
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click handlers through
        // EmployeeDetailActivity$$ViewBinder, using this activity as the view source.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.m_btn_send_msg, R.id.m_btn_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_btn_send_msg:
                Intent intent = new Intent(this, ChatA2AActivity.class);
                // The chat peer is the agent, or the email when the agent is null, which is the
                // same fallback that index 1 uses for calls. The conversation type travels as the
                // ordinal of A2A.
                intent.putExtra("mPeerAgent", mModel.mAgent == null ? mModel.mEmail : mModel.mAgent);
                intent.putExtra("type", ALConversationType.A2A.ordinal());
                startActivity(intent);
                break;
            case R.id.m_btn_call:
                CallMgr.instance();
                // Both call paths are gated by checkCanCall. When it returns false the press does
                // nothing.
                if (CallMgr.checkCanCall(this)) {
                    // With a usable mobile the popup offers all three methods. Without one, the ip
                    // call is made directly, since the tel and net paths both use the mobile.
                    if (!Utils.isStringInvalid(mModel.mMobile)) {
                        popDialCall.popCall(view, false, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The index defaults to 0, so an unlisted view id falls back to
                                // dialing the mobile. For example, ll_call_wanglou gives 2, which
                                // leads to DialUtil.net with the mobile.
                                int index = 0;
                                switch (view.getId()) {
                                    case R.id.ll_call_wanglou:
                                        index = 2;
                                        break;
                                    case R.id.ll_call_benji:
                                        index = 0;
                                        break;
                                    case R.id.ll_call_yuyin:
                                        index = 1;
                                        break;
                                }
                                // The popup is dismissed before dialing starts.
                                popDialCall.dismiss();
                                onClickCall(index);
                            }
                        });
                    } else {
                        DialUtil.ip(this, mModel.mAgent == null ? mModel.mEmail : mModel.mAgent, ALContactsType.Colleague);
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions lead to the settings dialog. A denial that can still
        // be asked again is ignored here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "权限设置")
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("确定", null)
                    .setRequestCode(2)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
