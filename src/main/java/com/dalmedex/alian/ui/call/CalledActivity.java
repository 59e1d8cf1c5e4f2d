/*
 * Runs the incoming-call screen. It first shows the ringing layout with the caller's identity,
 * then switches to the in-call layout with a running timer and a voice-quality icon once the call
 * is accepted. Call-state callbacks arrive through the IUICallProxy methods, and the activity
 * registers itself for them with CallMgr in onCreate. Button clicks and message updates are
 * delegated to the injected CalledPresenter, which reports back through the IViewCalled methods
 * such as onMute and onHangPhone. The timer is driven by a self-rescheduling Handler message, and
 * it can also be fed from CalledEvent posts. The ringtone player held statically by
 * CallSessionService is stopped before answering, before hanging up and on destroy.
 */
package com.dalmedex.alian.ui.call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseActivity;
import com.dalmedex.alian.common.ActionSheet;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.event.CallPopEvent;
import com.dalmedex.alian.event.CalledEvent;
import com.dalmedex.alian.event.RemarkRefreshEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.alian.ui.call.component.DaggerCalledComponent;
import com.dalmedex.alian.ui.call.iview.IUICallProxy;
import com.dalmedex.alian.ui.call.iview.IViewCalled;
import com.dalmedex.alian.ui.call.module.CalledModule;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter;
import com.dalmedex.alian.util.CallPhoneStateListener;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.ALMessageEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 被叫界面<br>
 */

public class CalledActivity extends BaseActivity implements Observer, ActionSheet.ActionSheetListener, IUICallProxy, IViewCalled, EasyPermissions.PermissionCallbacks {


    /**
     * This flag is static so other code can check whether the call screen is in the background. It
     * is true only between onStop and the next onStart or onResume, and onDestroy resets it.
     */
    public static boolean isUIHide = false;
    /**
     * This is the message code of the one-second timer tick. Every removal of the tick uses the
     * same value.
     */
    private static final int TIMEWHAT = 17;
    @Inject
    CalledPresenter mPresenter;

    @Bind(R.id.m_text_msg_status)
    TextView mTextMsgStatus;
    @Bind(R.id.m_ll_msg_status)
    LinearLayout mLLMsgStatus;
    @Bind(R.id.m_text_name)
    TextView mTextName;
    @Bind(R.id.m_text_department)
    TextView mTextDepartment;
    @Bind(R.id.m_text_time)
    TextView mTextTime;
    @Bind(R.id.m_text_mute)
    TextView mTextMute;
    @Bind(R.id.m_text_hand_free)
    TextView mTextHandFree;
    @Bind(R.id.m_rl_call)
    RelativeLayout mRLCall;
    @Bind(R.id.m_text_called_num)
    TextView mTextCalledNum;
    @Bind(R.id.text_call_tip)
    TextView mTextCallTip;
    @Bind(R.id.image_call_status)
    ImageView mImageCallStatus;
    @Bind(R.id.m_text_called_time)
    TextView mTextCalledTime;
    @Bind(R.id.m_text_called_name)
    TextView mTextCalledName;
    @Bind(R.id.m_text_employeeGroup)
    TextView mTextEmployeeGroup;
    @Bind(R.id.m_rl_called)
    RelativeLayout mRLCalled;

    /**
     * Signal-strength icons indexed by quality % 3. Quality 1 and 2 map to slots 1 and 2, and
     * quality 3 wraps to slot 0.
     */
    private final Integer[] voiceIconLeft = new Integer[]{
            R.drawable.im_left_voice_03,
            R.drawable.im_left_voice_01,
            R.drawable.im_left_voice_02
    };
    private boolean mIsMicMute;
    /**
     * This flag starts true and is cleared only by onPermissionsGranted. The answer button uses it
     * to swallow the first tap after permission is granted.
     */
    private boolean isRecord = true;
    /**
     * This is set once CallEnded runs. After that, CalledEvent updates no longer overwrite the
     * "call ended" text.
     */
    public boolean callFinish = false;
    private boolean isCalling;
    private String email;
    private String identify;
    private int id;
    private ALContactsType type;
    private String peer;
    private ALCallSession mALCallSession;

    private boolean lockscreen;

    /**
     * startTime is the wall-clock moment the call was considered connected. time holds the whole
     * seconds elapsed since then, and fold-phone reads it to tell an answered call from a ringing
     * one.
     */
    long startTime = 0;
    int time;
    /**
     * Each tick recomputes the elapsed seconds from startTime rather than counting ticks, so a
     * late delivery never makes the display drift. The tick then schedules the next one, and the
     * chain runs until a removeMessages(TIMEWHAT) in CallEnded, stopCall or onDestroy.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            Log.i("MyTAG", "------------CallingActivity-startTime:" + startTime);
            // For example, a startTime 42,300 ms in the past gives 42300 / 1000 = 42, which
            // formatElapsedTime shows as "00:42".
            time = (int) (System.currentTimeMillis() - startTime) / 1000;
            Log.i("MyTAG", "------------CallingActivity-time:" + time);
            Observable.just(DateUtils.formatElapsedTime(time))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(final String b) {
                            Log.i("MyTAG", "------------CallingActivity-b:" + b);
                            mTextTime.setText(b);
                            // The voice-quality check only starts after more than five seconds of
                            // call time, so the first five ticks show just the clock.
                            if (5 < time) {
                                updateCallStatus();
                            }
                        }
                    });
            // The handler returns false after re-posting, so this tick repeats every second while
            // the call lasts.
            handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
            return false;
        }
    });
    private int errorVoiceCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // lockscreen records whether the call arrived over the lock screen. It is applied before
        // super.onCreate, and onNewIntent and the fold action read it again later.
        lockscreen = getIntent().getBooleanExtra("lockscreen", false);
        CalledPresenter.lockScreen(this, lockscreen);
        // mPresenter and the bound views are used right after this call, so super.onCreate must
        // already have injected the component and bound the layout.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new CallPopEvent(false));
        ALianApplication.isCalling = true;
        // The call type is reset and any earlier UI proxy is dropped before this activity
        // registers itself as the proxy further down.
        CallSessionService.callType = -1;
        CallMgr.instance().ClearUIProxyCall();
        // These intent extras are kept in fields for building the remarks history. initData
        // instead reads the identity again from the live call session.
        id = getIntent().getIntExtra("id", -1);
        email = getIntent().getStringExtra("email");
        identify = getIntent().getStringExtra("agent");
        mALCallSession = CallMgr.instance().getCallSession();
        type = mALCallSession.getContactsType();
        // The speaker starts on so the caller can be heard while ringing. CallingAccept turns it
        // off once the call connects.
        mPresenter.setSpeakerphoneOn(true);
        mTextHandFree.setText("免提打开");
        mTextMute.setText("禁麦");
        mIsMicMute = false;
        CallMgr.instance().SetUIProxyCall(this);
        ALMessageEvent.getInstance().addObserver(this);
        // When the phone-state listener fires its callback, the call is hung up through the
        // presenter.
        new CallPhoneStateListener(mContext, new CallPhoneStateListener.CallListener() {
            @Override
            public void call() {
                mPresenter.hangPhone();
            }
        });
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerCalledComponent
                .builder()
                .appComponent(appComponent)
                .calledModule(new CalledModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {

        return LayoutInflater.from(mContext).inflate(R.layout.activity_call, null, false);
    }


    /**
     * onDestroy undoes everything onCreate registered: the observer, the UI proxy, the timer and
     * the ringtone. It also clears the global calling flag.
     */
    @Override
    protected void onDestroy() {
        Log.i("MyTAG", "--------------------CallSessionService:onDestroy");
        isUIHide = false;
        ALianApplication.isCalling = false;
        ALMessageEvent.getInstance().deleteObserver(this);
        CallMgr.instance().ClearUIProxyCall();
        stopAudio();
        isUIHide = false;
        handler.removeMessages(TIMEWHAT);
        PopCall.dismissPopCall();
        PopCall.callPop = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only calls that arrived over the lock screen re-acquire the wake lock when the activity
        // is brought forward again.
        if (lockscreen) {
            CalledPresenter.wakeLock(this);
        }
    }

    /**
     * initData starts in the ringing layout and then fills in the caller from the session's
     * contact type. Local copies of the session, type and identify deliberately shadow the fields
     * here.
     */
    @Override
    protected void initData() {
        mRLCall.setVisibility(View.GONE);
        mRLCalled.setVisibility(View.VISIBLE);
        mTextCalledTime.setText(getString(R.string.becall));

        ALCallSession mALCallSession = CallMgr.instance().getCallSession();
        ALContactsType type = mALCallSession.getContactsType();
        String identify = mALCallSession.getIdentify();
        if (type == ALContactsType.Stranger) {
            if (identify != null) {
                // An identify with exactly one "@" and an 11-character part before it is shortened
                // to that part. For example, "abcdefghijk@x" is shown as "abcdefghijk" with the
                // registered-user label, and anything else keeps the full string with the stranger
                // label.
                String[] ss = identify.split("@");
                if (ss.length == 2 && ss[0].length() == 11) {
                    identify = ss[0];
                    initUser(identify, "阿联用户", "", ALContactsType.Stranger);
                } else {
                    initUser(identify, "陌生人", "", ALContactsType.Stranger);
                }
                // If the stranger matches a customer, the callback relabels the screen with the
                // customer's name and company.
                mPresenter.searchCustomer(identify, new CalledPresenter.Callback() {
                    @Override
                    public void onSuccess(String mobile, String name, String cName) {
                        initUser(name, "客户", cName, ALContactsType.Customer);
                    }
                });
            }

        } else if (type == ALContactsType.Colleague) {
            // A colleague is matched first by agent and then by mobile. If neither lookup finds
            // one, the screen keeps its default text and peer stays null.
            Employee mEmployee = ContactsManager.getEmployeeByAgent(identify);
            if (mEmployee == null) {
                mEmployee = ContactsManager.getEmployeeByMobile(identify);
            }
            if (mEmployee != null) {
                String deptName = ContactsManager
                        .getEmployeeGroupByID(mEmployee.mDeptID).mName;
                initUser(mEmployee.mName, "同事", deptName, ALContactsType.Colleague);
                // peer is set only here. The send-message button does nothing until it holds a
                // non-empty agent.
                this.peer = mEmployee.mAgent;
            }
        } else if (type == ALContactsType.Customer) {
            BaseCustomer customer = ContactsManager.getCustomerByPhone(identify);
            if (customer != null) {
                initUser(customer.mName, "客户", customer.company_name, ALContactsType.Customer);
            }
        }
    }

    /**
     * initUser writes the same name and label into both the in-call and the ringing layouts, so
     * switching layouts later needs no refill. The department line is filled only for colleagues,
     * and for all other types it is blanked.
     */
    private void initUser(String name, String flag, String depart, ALContactsType type) {
        mTextTime.setText(getString(R.string.becall));
        mTextName.setText(name != null ? name : "");
        mTextDepartment.setText(flag);
        mTextCalledNum.setText(name == null ? "" : name);
        mTextCalledName.setText(flag);
        if (type == ALContactsType.Colleague)
            mTextEmployeeGroup.setText(depart == null ? "" : depart);
        else mTextEmployeeGroup.setText("");
    }


    @OnClick({
            R.id.m_text_mute, R.id.m_text_hand_free, R.id.m_text_send_msg, R.id.m_text_remarks,
            R.id.m_text_called_hang_phone, R.id.m_text_hang_phone, R.id.m_text_fold_phone, R.id.m_text_called_answer_phone
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_text_mute:
                // The mute state lives only in this activity. The presenter receives the new value
                // and reports the matching icon and text through onMute.
                mIsMicMute = !mIsMicMute;
                mPresenter.mute(mIsMicMute);
                break;
            case R.id.m_text_hand_free:
                mPresenter.switchHandFree();
                break;
            case R.id.m_text_send_msg:
                if (peer != null && !"".equals(peer)) {
                    mPresenter.sendMsg(peer);
                }
                break;
            case R.id.m_text_remarks: {
                // The remarks button builds a history record matching the call's contact type and
                // opens the remark editor with it.
                HistoryInfo mHistoryInfo = null;
                if (type == ALContactsType.Stranger) {
                    StrangerHistory mStrangerHistory = new StrangerHistory();
                    mStrangerHistory.mCallOut = mALCallSession.isOutbound();
                    mStrangerHistory.mStrangerNum = mALCallSession
                            .getIdentify();
                    mHistoryInfo = mStrangerHistory;
                } else if (type == ALContactsType.Customer) {
                    CustomerHistory mCustomerHistory = new CustomerHistory();
                    mCustomerHistory.mCustomerId = id;
                    mCustomerHistory.mCustomerNum = identify;
                    mCustomerHistory.mCallOut = mALCallSession.isOutbound();
                    mHistoryInfo = mCustomerHistory;
                } else if (type == ALContactsType.Colleague) {
                    EmployeeHistory mEmployeeHistory = new EmployeeHistory();
                    mEmployeeHistory.mEmployeeId = id;
                    mEmployeeHistory.mEmployeeNum = email;
                    mEmployeeHistory.mIsAllVoip = (mALCallSession
                            .getOtherTransmitType() == 0);
                    mEmployeeHistory.mCallOut = mALCallSession.isOutbound();
                    mHistoryInfo = mEmployeeHistory;
                }


                mHistoryInfo.mInvokeId = mALCallSession.getInvokeID();
                mHistoryInfo.mSuccess = mALCallSession.getMediaCreateTime() > 0;
                mHistoryInfo.mBeginTime = new Date(
                        mALCallSession.getCreateTime());

                // The media time span is converted to whole seconds and formatted as hh:mm:ss. For
                // example, 3725 s becomes 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, which
                // gives "01:02:05".
                long time = mALCallSession.getMediaTimeSpan() / 1000;
                mHistoryInfo.mTimespan = String.format(Locale.getDefault(),
                        "%02d:%02d:%02d", time / 3600, time / 60 % 60,
                        time % 60);
                mHistoryInfo.mDayId = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(mALCallSession.getMediaCreateTime()));

                Intent intent = new Intent(this, CallEditRemarkActivity.class);
                intent.putExtra(CallEditRemarkActivity.HISTORY_INFO,
                        mHistoryInfo);
                startActivity(intent);
                break;
            }
            case R.id.m_text_called_hang_phone:
            case R.id.m_text_hang_phone:
                stopAudio();
                mPresenter.hangPhone();
                break;
            case R.id.m_text_fold_phone:
                // time > 0 means the timer has ticked at least once, so folding passes status 4
                // with the elapsed seconds, which is the pair onResume reads to restore the timer.
                // Before that, status 3 and -1 are passed.
                if (time > 0) {
                    mPresenter.foldPhone(this, 4, time, lockscreen);
                } else {
                    mPresenter.foldPhone(this, 3, -1, lockscreen);
                }
                break;
            case R.id.m_text_called_answer_phone: {
                stopAudio();
                String[] perms = {Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // After the permission dialog grants access, isRecord is false. The first tap
                    // then only resets it and shows a toast, and the next tap actually answers. If
                    // the permission was already held, isRecord stays true and the first tap
                    // answers.
                    if (!isRecord) {
                        isRecord = true;
                        Toast.makeText(this, "权限获取成功后再点击一次接听", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPresenter.answerPhone();
                } else {
                    // Request code 1 routes the result through onRequestPermissionsResult back
                    // into the EasyPermissions callbacks below.
                    EasyPermissions.requestPermissions(this, "需要权限", 1, perms);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed here before it reaches onBackPressed, which is also empty, so
        // the user cannot leave the call screen with back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }

    @Subscribe
    public void onEvent(RemarkRefreshEvent RemarkRefreshEvent) {

    }

    @Override
    public void CallingReject() {
        PopCall.dismissPopCall();
        mTextTime.setText(getString(R.string.callend));
    }

    @Override
    public void CalledReject() {
        mTextTime.setText(getString(R.string.callend));
    }

    /**
     * Accepting swaps to the in-call layout, turns the speaker off and starts the timer from now.
     * The first tick arrives one second later.
     */
    @Override
    public void CallingAccept() {
        mPresenter.setSpeakerphoneOn(false);
        mRLCalled.setVisibility(View.GONE);
        mRLCall.setVisibility(View.VISIBLE);
        mTextTime.setText(getString(R.string.callsetup));
        startTime = System.currentTimeMillis();
        PopCall.initTime();
        handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
    }

    @Override
    public void MediaLinkBuild() {

    }

    /**
     * Stopping the tick before finish keeps the handler from touching views after the activity is
     * gone.
     */
    @Override
    public void CallEnded() {
        callFinish = true;
        mTextTime.setText(getString(R.string.callend));
        mImageCallStatus.setVisibility(View.GONE);
        handler.removeMessages(TIMEWHAT);
        finish();
    }

    @Override
    public void Error(int err, String errMsg) {
        mTextTime.setText(errMsg);
        showToast(errMsg);
    }

    @Override
    public void OnVoiceQuality(int grade) {

    }

    private void stopCall() {

        handler.removeMessages(TIMEWHAT);
        finish();
    }

    @Subscribe
    public void onEventMainThread(CalledEvent event) {
        if (!callFinish) {
            String time = event.getTime();
            mTextTime.setText(time);
            if (5 < event.getSecond()) {
                updateCallStatus();
            }
        }
    }

    /**
     * The quality is read on an io thread and the icon and tip are updated on the main thread. Any
     * error is silently ignored.
     */
    final void updateCallStatus() {

        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int quality = CallMgr.instance().getVoiceQuality();
                subscriber.onNext(quality);
                // errorVoiceCount counts consecutive non-positive readings, and any good reading
                // resets it to zero.
                if (quality <= 0)
                    errorVoiceCount++;
                else
                    errorVoiceCount = 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer quality) {
                        if (null != mTextCallTip) {
                            // The warning tip appears only once more than three bad readings have
                            // been counted in a row. Otherwise it is hidden while keeping its
                            // space.
                            if (quality <= 0 && errorVoiceCount > 3) {
                                quality = 0;
                                mTextCallTip.setVisibility(View.VISIBLE);
                            } else {
                                mTextCallTip.setVisibility(View.INVISIBLE);
                            }
                        }
                        // The quality is capped at 3 before indexing the icon array. A reading of
                        // 5 becomes 3 and selects voiceIconLeft[0], while 0 or less hides the
                        // icon.
                        quality = quality > 3 ? 3 : quality;
                        if (quality <= 0) {
                            mImageCallStatus.setVisibility(View.INVISIBLE);
                        } else {
                            mImageCallStatus.setImageResource(voiceIconLeft[quality % 3]);
                            mImageCallStatus.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {

                    }
                });
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        mPresenter.updateMsg(observable, data);
    }

    @Override
    public void onMute(Drawable d, String txt) {
        mTextMute.setCompoundDrawables(null, d, null, null);
        mTextMute.setText(txt);
    }

    @Override
    public void onHandFree(Drawable d, String txt) {
        mTextHandFree.setText(txt);
        if (d != null) mTextHandFree.setCompoundDrawables(null, d, null, null);
    }

    /**
     * Status 1 means the hang-up succeeded, so the timer stops and the screen closes. Any other
     * status shows the presenter's message instead.
     */
    @Override
    public void onHangPhone(int status, String res) {
        if (status == 1) {
            stopCall();
        } else {
            showToast(res);
        }
    }


    @Override
    public void onAnswerPhone(int status, String res) {
        if (status != 1) {
            showToast(res);
        }
    }

    @Override
    public void onUpdateMsg(String content) {
        mLLMsgStatus.setVisibility(View.VISIBLE);
        mTextMsgStatus.setText(content);
    }

    /**
     * This only clears isRecord. Answering still needs a further tap, as described in
     * onViewClicked.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        isRecord = false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog, using request code 2. An ordinary
        // denial does nothing, and the user can tap answer again.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The shared player is nulled after stopping, so later calls from hang-up, answer or onDestroy
     * do nothing.
     */
    private void stopAudio()
    {
        Log.i("MyTAG", "--------------------CallSessionService:stopAudio");

        if (CallSessionService.mCallAudioPlayService != null) {
            CallSessionService.mCallAudioPlayService.stop();
            CallSessionService.mCallAudioPlayService = null;
        }
    }
    @Override
    public Context UIContext() {
        return getBaseContext();
    }

    @Override
    protected void onStart() {
        super.onStart();

        isUIHide = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isUIHide = false;
        // Restores the timer when the intent carries status 4. For example, time 42 sets startTime
        // 42000 ms back, so the first tick shows "00:42" or "00:43". A timer already running is
        // left as it is.
        if (getIntent().getIntExtra("status", -1) == 4 && !handler.hasMessages(TIMEWHAT)) {
            time = getIntent().getIntExtra("time", 0);
            startTime = System.currentTimeMillis() - time * 1000;
            handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
        }
        Log.i("MyTAG", "--------------CallingActivity:onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This marks the screen as hidden whenever it leaves the foreground while the call may
        // still be running.
        isUIHide = true;
        Log.i("MyTAG", "--------------CallingActivity:onStop");
	}
}
