/*
 * Runs the settings screen, where the user toggles the agent's break ("park") state, opens the
 * password and about screens, updates the database, clears the cache, and logs out. Parking goes
 * through a StateCore that is created in initData and detached in onDestroy. The core reports
 * changes through onStateChanged, which redraws the switch on the main thread. While parked, a
 * StateEvent from WebActivity makes the fragment end parking and keep the event, and the call is
 * placed only once the core reports the switch closed.
 */
package com.dalmedex.alian.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.module.ApiModule;
import com.dalmedex.alian.base.BaseFragment;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.EmployeeGroup;
import com.dalmedex.alian.event.StateEvent;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.ui.setting.component.DaggerSettingComponent;
import com.dalmedex.alian.ui.setting.iview.IViewSetting;
import com.dalmedex.alian.ui.setting.module.SettingModule;
import com.dalmedex.alian.ui.setting.presenter.SettingPresenter;
import com.dalmedex.alian.util.DialUtil;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.ALLogoutCallBack;
import com.dalmedex.android.alian.ALStateListener;
import com.dalmedex.android.alian.StateCore;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置 fragment
 */
public class SettingFragment extends BaseFragment implements IViewSetting, ALStateListener {


    @Bind(R.id.switch_park)
    ImageView mImagePark;

    /**
     * Filled by inject in setupActivityComponent, so it is null until that has run.
     */
    @Inject
    SettingPresenter mPresenter;

    // 小休状态
    public static boolean isPark = false;

    /**
     * Created in initData with this fragment as listener, so it must exist before any park click
     * or StateEvent arrives.
     */
    private StateCore stateCore;

    private int count;

    /**
     * True while a call is waiting for parking to close; setParkingClose clears it before dialing,
     * so a later close does not dial again.
     */
    private boolean isState;

    /**
     * The StateEvent received while parked; it supplies the activity, number, contact type and
     * call type for the deferred call.
     */
    private StateEvent event;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component, a new ApiModule and a SettingModule
        // bound to this view, then injects mPresenter.
        DaggerSettingComponent
                .builder()
                .appComponent(appComponent)
                .apiModule(new ApiModule())
                .settingModule(new SettingModule(this))
                .build()
                .inject(this);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_setting, container, false);
    }


    @Override
    protected void initData() {
        // Resets the shared flag, so a new fragment starts out of parking whatever an earlier
        // instance left.
        isPark = false;
        stateCore = new StateCore(this);
        stateCore.addStateListener();
    }


    @Override
    public void loading() {
        ((CustomTitleActivity) getActivity()).showProgressDialog("正在更新数据...");
    }


    @Override
    public void loaded() {
        ((CustomTitleActivity) getActivity()).cancelProgressDialog();
    }


    @Override
    public void toast(String msg) {
        ((CustomTitleActivity) getActivity()).showToast(msg);
    }


    @OnClick({R.id.switch_park, R.id.m_ll_change_pwd, R.id.m_ll_update_db, R.id.m_ll_clear_cache, R.id.m_text_exit, R.id.m_ll_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.switch_park:
                // Parking can only be toggled when the core allows it; the switch image is not
                // changed here but later, when the core calls onStateChanged.
                if (stateCore.isSwitchPark()) { // 可切换小休状态
                    isPark = !isPark;
                    stateCore.setParking(isPark);
                } else {
                    toast("当前不能设置为小休状态!");
                }
                break;

            case R.id.m_ll_change_pwd: // 修改密码
                startActivity(new Intent(getActivity(), ChangePwdFristActivity.class));
                break;

            case R.id.m_ll_update_db: // 更新数据库
                mPresenter.updateDB();
                break;

            // Nothing is cleared until the user confirms; the confirm callback then calls
            // mPresenter.clear.
            case R.id.m_ll_clear_cache: // 清除缓存
                ((CustomTitleActivity) getActivity()).showMsgDialogNew(R.drawable.icon_pop_wenhao, "是否确认清除缓存?", v -> mPresenter.clear());
                break;

            case R.id.m_ll_about: // 关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;

            case R.id.m_text_exit: // 退出登陆
                ((CustomTitleActivity) getActivity()).showMsgDialogNew(R.drawable.icon_pop_wenhao, "您确认要退出登陆?", v ->
                {
                    ((CustomTitleActivity) getActivity()).showProgressDialog("退出中", null, false);
                    ALClient.getInstance().logout(new ALLogoutCallBack() {
                        @Override
                        public void onSuccess() {
                            ((CustomTitleActivity) getActivity()).cancelProgressDialog();
                            ALClient.getInstance().setMessageServerLogin(false);
                            LoginManager.setIsLogind(false);
                            LoginManager.setAutoLogin(getActivity(), false);
                            // The rows are deleted through the shared liteOrm before the reference
                            // is set to null; in the reverse order the delete would throw a
                            // NullPointerException.
                            ALianApplication.liteOrm.delete(EmployeeGroup.class);
                            ALianApplication.liteOrm = null;
                            ((CustomTitleActivity) getActivity()).showToast("退出成功");
                            startActivity(new Intent(mActivity, LoginActivity.class));
                            getActivity().finish();
                        }
                    });

                });

                break;
        }
    }


    @Override
    public void onDestroy() {
        // Detaches the listener before teardown, so the core stops calling onStateChanged on a
        // destroyed view.
        stateCore.removeStateListener();
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        // Whatever thread the core calls from, subscribing on io and observing on the main thread
        // makes the image updates run on the Android main thread; errors go to an empty handler.
        Observable
                .just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                {
                    if (isOpen) {
                        setParkingOpen();
                    } else {
                        setParkingClose();
                    }
                }, e -> {
                });
    }


    private void setParkingOpen() {
        mImagePark.setBackgroundResource(R.mipmap.kaiqi);
        mImagePark.setImageResource(R.mipmap.kaiqi_anniu);
    }


    private void setParkingClose() {
        mImagePark.setBackgroundResource(R.mipmap.guanbi);
        mImagePark.setImageResource(R.mipmap.guanbi_anniu);
        // Example: while parked, WebActivity posts a StateEvent, onEventMainThread sets isState
        // and turns parking off, and when the core reports closed this branch dials the saved
        // event.
        if (isState) {
            isState = false;
            call(event.getActivity(), event.getNum(), event.getType(), event.getCallType());
        }
    }


    @Subscribe
    public void onEventMainThread(StateEvent event) {
        if (isPark) {
            isState = true;
            count = 0;
            isPark = false;
            this.event = event;
            // Asks the core to leave parking; dialing waits for the core's closed report in
            // setParkingClose.
            stateCore.setParking(isPark);

        }
    }


    private void call(Activity activity, String num, ALContactsType type, int callType) {
        // Picks the DialUtil route by call type; a type that matches none of the four cases dials
        // nothing.
        switch (callType) {
            case DialUtil.CALLIP:
                DialUtil.ip(activity, num, type);
                break;

            case DialUtil.CALLNET:
                DialUtil.net(activity, num, type);
                break;
            case DialUtil.CALLCIP:
                DialUtil.ipCustomer(activity, num, type);
                break;
            case DialUtil.CALLCNET:
                DialUtil.netCustomer(activity, num, type);
                break;
        }
    }
}
