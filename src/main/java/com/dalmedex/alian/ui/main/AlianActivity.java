package com.dalmedex.alian.ui.main;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.FragmentViewPagerAdapter;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.ApiModule;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.common.ActionSheet;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.alian.ui.call.CallVideoActivity;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.chat.MessageFragment;
import com.dalmedex.alian.ui.contacts.ContactsFragment;
import com.dalmedex.alian.ui.main.component.DaggerALianComponent;
import com.dalmedex.alian.ui.main.iview.IViewALian;
import com.dalmedex.alian.ui.main.module.ALianModule;
import com.dalmedex.alian.ui.main.presenter.ALianPresenter;
import com.dalmedex.alian.ui.recentcall.DialPanelFragment;
import com.dalmedex.alian.ui.setting.GongDanFragment;
import com.dalmedex.alian.ui.setting.SettingFragment;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.ALLogoutCallBack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Main screen with five bottom tabs, each paired with one ViewPager page: dial pad, messages,
 * contacts, work orders, settings.
 */
public class AlianActivity extends CustomTitleActivity implements
        ActionSheet.ActionSheetListener, IViewALian {
    @Bind(R.id.m_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.main_tab_dialpannel)
    public TextView mainTabDialpannel;
    @Bind(R.id.new_msg)
    TextView newMsg;
    @Inject
    ALianPresenter mPresenter;
    private FragmentManager mFragmentManager;
    private FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    private TextView mSelView = null;
    private DialPanelFragment mDialPanelFragment;
    private ContactsFragment mContactsFragment;
    private ArrayMap<Integer, Integer> mPositionResIDList;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerALianComponent
                .builder()
                .appComponent(appComponent)
                .apiModule(new ApiModule())
                .aLianModule(new ALianModule(this))
                .build().inject(this);
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_alian, null, false);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only logs and never finishes this screen.
        Log.i("MyTAG", "---------------onBackPressed");
    }

    @Override
    protected void onDestroy() {
        Log.i("MyTAG", "-------------------AlianActivity:onDestroy");
        // The question listener is detached before super.onDestroy so the application stops
        // calling back into this destroyed screen.
        mApplication.removeQuestionListener();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mPresenter.initData(this);
        newMsg.setVisibility(View.GONE);
        mFragmentManager = getSupportFragmentManager();
        // Page order here must match the indexes stored in mPositionResIDList below.
        List<Fragment> listFragment = new ArrayList<Fragment>();
        mDialPanelFragment = new DialPanelFragment();
        mContactsFragment = new ContactsFragment();
        listFragment.add(mDialPanelFragment);
        listFragment.add(new MessageFragment());
        listFragment.add(mContactsFragment);
        listFragment.add(new GongDanFragment());
        listFragment.add(new SettingFragment());

        // Maps tab view id to page index; onViewClicked reads it by key and the page listener by
        // position.
        mPositionResIDList = new ArrayMap<Integer, Integer>();
        mPositionResIDList.put(R.id.main_tab_dialpannel, 0);
        mPositionResIDList.put(R.id.main_tab_msg, 1);
        mPositionResIDList.put(R.id.main_tab_contact, 2);
        mPositionResIDList.put(R.id.main_tab_work, 3);
        mPositionResIDList.put(R.id.main_tab_setting, 4);

        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(mFragmentManager, mViewPager, listFragment);
        mViewPager.setAdapter(mFragmentViewPagerAdapter);
        mFragmentViewPagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                OnFragmentCheckedChange(i);
                // ArrayMap keeps keys sorted by hash, which for Integer is the value, so keyAt(i)
                // is the i-th smallest tab id. This finds the right tab only while the tab ids
                // sort in the same order as the pages.
                int mResID = mPositionResIDList.keyAt(i);
                onMainTabSel(mResID);
            }
        });
        mFragmentViewPagerAdapter.setPageSelected(0);
    }

    /**
     * Sets the title bar for page index id. Pages 0 to 2 hide the bar and pages 3 and 4 show it.
     * Any other index leaves it as the previous page set it.
     */
    private void OnFragmentCheckedChange(int id) {
        setTitleBarLeftImageBtnSrc(-1);
        switch (id) {
            case 0://拨号
                mTitleBar.setVisibility(View.GONE);
                break;
            case 1://消息
                setTitle(getString(R.string.massage));
                mTitleBar.setVisibility(View.GONE);
                setTitleBarRightImageBtnSrc(-1);
                hideTitleBarLeftBtn();
                break;
            case 2://通讯录
                setTitle(getString(R.string.contacts));
                mTitleBar.setVisibility(View.GONE);
                hideTitleBarLeftBtn();
                break;
            case 3://工单
                setTitle(getString(R.string.tab_work));

                mTitleBar.setVisibility(View.VISIBLE);
                setTitleBarRightImageBtnSrc(-1);
                hideTitleBarLeftBtn();
                break;
            case 4:
                setTitle(getString(R.string.setting));
                mTitleBar.setVisibility(View.VISIBLE);
                setTitleBarRightImageBtnSrc(-1);
                hideTitleBarLeftBtn();
                break;
            default:
                break;
        }

    }

    /**
     * 主页底部Tab事件
     */
    private void onMainTabSel(int checkedId) {
        // checkedId must be the id of a TextView tab, or the cast fails.
        TextView view = findViewById(checkedId);
        if (mSelView != view) {
            if (mSelView != null)
                mSelView.setSelected(false);
            view.setSelected(true);
            mSelView = view;
        } else if (mSelView == mainTabDialpannel) {
            mDialPanelFragment.onClickedUpOrDown();
        }
    }

    @Override
    public void onTitleBarRightImgBtnClick(View view) {
    }

    @Override
    public void onTitleBarLeftImgBtnClick(View view) {

    }

    @Override
    public void onTitleCenterBtnClick(View view) {

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }

    /**
     * Unread badge: 0 hides it, 1 to 99 shows the number, and anything above shows "99+" (for
     * example 150 gives "99+"). Negative counts are shown as their number.
     */
    public void setMsgUnread(long noUnread) {
        if (noUnread <= 99) {
            newMsg.setText(String.valueOf(noUnread));
        } else {
            newMsg.setText("99+");
        }
        newMsg.setVisibility(noUnread == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loading() {
        showProgressDialog("首次登录需要更新数据...");
    }

    @Override
    public void loaded() {
        cancelProgressDialog();
    }

    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    public void resetLogin(final ContactsManager contactsManager) {
        // Once the dialog is confirmed, this logs out. Only the success callback is handled.
        showMsgDialog("初始化数据失败，请登录重试", "确定", (v) -> {
            showProgressDialog("退出中", null, false);
            ALClient.getInstance().logout(new ALLogoutCallBack() {
                @Override
                public void onSuccess() {
                    cancelProgressDialog();
                    // Contacts, login flags and auto-login are cleared before LoginActivity
                    // starts, so the login screen sees a logged-out state.
                    ContactsManager.clean(true);
                    ALClient.getInstance().setMessageServerLogin(false);
                    LoginManager.setIsLogind(false);
                    LoginManager.setAutoLogin(AlianActivity.this, false);
                    ALianApplication.exit();
                    AlianActivity.this.startActivity(new Intent(AlianActivity.this, LoginActivity.class));
                    AlianActivity.this.finish();
                }
            });
        });
    }

    @OnClick({R.id.main_tab_dialpannel, R.id.main_tab_msg, R.id.main_tab_contact, R.id.main_tab_work, R.id.main_tab_setting})
    public void onViewClicked(View view) {
        // Every id in the @OnClick list is a key in mPositionResIDList, so get() is never null
        // here and unboxing is safe.
        mFragmentViewPagerAdapter.setPageSelected(mPositionResIDList.get(view.getId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("MyTAG", "-------------------AlianActivity:onResume");
        // 获取状态管理服务
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        // 是否在锁屏界面
        boolean flag = km.inKeyguardRestrictedInputMode();
        // Pending incoming calls are shown only when the keyguard is not restricting input. While
        // locked, callType stays set and is handled on a later resume.
        if (!flag) {
            // callType is compared with the characters '0' and '1', not the numbers 0 and 1.
            switch (CallSessionService.callType) {
                case '0'://视频邀请
                    // Reset to -1 before launching so the same invitation opens only once across
                    // resumes.
                    CallSessionService.callType = -1;
                    Intent intent1 = new Intent(AlianActivity.this, CallVideoActivity.class);
                    intent1.putExtra("flag", "callvideoed");
                    startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case '1'://语音邀请
                    // Cleared even when no call session exists, in which case nothing is opened.
                    CallSessionService.callType = -1;
                    ALCallSession ancallsession = CallMgr.instance().getCallSession();
                    if (ancallsession != null) {
                        Intent intent = new Intent(AlianActivity.this, CalledActivity.class);
                        String identify = ancallsession.getIdentify();
                        Employee mEmployee = ContactsManager.getEmployeeByAgent(identify);
                        BaseCustomer customer = ContactsManager.getCustomerByPhone(identify);
                        // A colleague match wins over a customer match, and only when both miss is
                        // the caller a stranger.
                        if (mEmployee != null) {
                            intent.putExtra("agent", identify);
                            intent.putExtra("id", mEmployee.mId);
                            intent.putExtra("email", mEmployee.mEmail);
                            ancallsession.setContactsType(ALContactsType.Colleague);
                        } else if (customer != null) {
                            intent.putExtra("agent", identify);
                            intent.putExtra("id", customer.ID);
                            ancallsession.setContactsType(ALContactsType.Customer);
                        } else {
                            // An identify with exactly one '@' and an 11-character part before it
                            // is reduced to that part, e.g. "12345678901@host" gives
                            // "12345678901". Any other form is passed unchanged.
                            String[] ss = identify.split("@");
                            if (ss.length == 2 && ss[0].length() == 11) {
                                identify = ss[0];
                                intent.putExtra("agent", identify);
                            } else {
                                intent.putExtra("agent", identify);
                            }
                            ancallsession.setContactsType(ALContactsType.Stranger);
                        }
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("MyTAG", "-------------------AlianActivity:onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("MyTAG", "-------------------AlianActivity:onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("MyTAG", "-------------------AlianActivity:onStop");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("MyTAG", "---------------dispatchKeyEvent:" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }
}
