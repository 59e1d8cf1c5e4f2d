/*
 * Runs the in-call screen. initData works out the other party from intent extras, or from static
 * fields kept from an earlier instance. It fills the name and label views and decides whether this
 * screen attaches to the live call session. Taps go to onViewClicked, which hands mute, speaker,
 * hang-up, fold and message actions to the injected CallingPresenter or opens the remark editor.
 * Call callbacks and presenter results drive the screen: acceptance starts a once-per-second
 * Handler timer that shows elapsed time and later polls voice quality. stopCall clears the shared
 * static state and finishes the activity.
 */
package com.dalmedex.alian.ui.call;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseActivity;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.event.CallPopEvent;
import com.dalmedex.alian.event.CallingStatusEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.service.AudioPlayService;
import com.dalmedex.alian.ui.call.component.DaggerCallingComponent;
import com.dalmedex.alian.ui.call.iview.IUICallProxy;
import com.dalmedex.alian.ui.call.iview.IViewCalling;
import com.dalmedex.alian.ui.call.module.CallingModule;
import com.dalmedex.alian.ui.call.presenter.CallingPresenter;
import com.dalmedex.alian.util.CallPhoneStateListener;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.android.alian.ALAudioCtrl;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALContactsType;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.pop.PopNotify;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallingActivity extends BaseActivity implements IUICallProxy, Observer, IViewCalling {
    /**
     * Static and public so it can be read outside this screen: true from onStop until the next
     * onStart or onResume, and set back to false on destroy.
     */
    public static boolean isUIHide = false;


    @Inject
    CallingPresenter mPresenter;
    private int id;
    private String email;
    private String peer;

    private boolean mIsMicMute;
    private CallPhoneStateListener callPhoneStateListener;


    @Bind(R.id.m_text_msg_status)
    TextView mTextMsgStatus;
    @Bind(R.id.m_ll_msg_status)
    LinearLayout mLLMsgStatus;
    @Bind(R.id.m_text_name)
    TextView mTextName;
    @Bind(R.id.m_text_department)
    TextView mTextDepartment;
    @Bind(R.id.text_call_tip)
    TextView mTextCallTip;
    @Bind(R.id.m_text_time)
    TextView mTextTime;
    @Bind(R.id.image_call_status)
    ImageView mImageCallStatus;
    @Bind(R.id.m_text_mute)
    TextView mTextMute;
    @Bind(R.id.m_text_hand_free)
    TextView mTextHandFree;
    @Bind(R.id.m_text_fold_phone)
    TextView mTextFoldPhone;
    @Bind(R.id.m_text_remarks)
    TextView mTextRemarks;
    @Bind(R.id.m_ll_function)
    LinearLayout mLLFunc;
    /**
     * These statics outlive the activity instance. initData treats an already set task_id or
     * identify as a call this screen already owns, and only stopCall resets them.
     */
    private static ALContactsType type;
    private static String identify;
    private static boolean isCustomer;
    private ALCallSession mALCallSession;
    private static String mobile_phone;
    private static String task_id;
    /**
     * Elapsed call seconds, written by the timer handler on each tick and read when folding the
     * screen; it stays 0 until the first tick.
     */
    int time;
    private AudioPlayService mAudioPlayService;
    /**
     * Message code of the self-repeating timer; removing messages with this code stops it.
     */
    private static final int TIMEWHAT = 17;
    /**
     * Indexed by quality % 3, so quality 1 and 2 pick the second and third entries and quality 3
     * wraps to the first.
     */
    private final Integer[] voiceIconLeft = {R.drawable.im_left_voice_03, R.drawable.im_left_voice_01, R.drawable.im_left_voice_02};

    /**
     * Bound only when the callType extra is ip. On connect it starts the ring tone unless audio is
     * already playing; acceptance, stopCall and disconnect stop it.
     */
    private ServiceConnection mAPServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioPlayService.AudioPlayBinder bind = ((AudioPlayService.AudioPlayBinder) service);
            mAudioPlayService = bind.getService();

            if (!mAudioPlayService.getIsPlaying()) {
                mAudioPlayService.playRing(R.raw.rangin);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mAudioPlayService != null) {
                mAudioPlayService.stop();
                mAudioPlayService = null;
            }
        }
    };

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerCallingComponent.builder()
                .appComponent(appComponent)
                .callingModule(new CallingModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView() {
        Log.i("MyTAG", "--------------CallingActivity:initView");

        return LayoutInflater.from(mContext).inflate(R.layout.activity_call, null, false);
    }

    @Override
    protected void initData() {
        Log.i("MyTAG", "--------------CallingActivity:initData");
        // Marks a call as in progress; onDestroy sets it back to false.
        ALianApplication.isCalling = true;
        // A stored true is kept and the intent is not read, so a reopened screen keeps the earlier
        // value until stopCall clears it.
        if (!isCustomer) {
            isCustomer = getIntent().getBooleanExtra("customer", false);
        }
        String callType = getIntent().getStringExtra("callType");


        // Posts a CallPopEvent with false and cancels the presenter's push notification id before
        // this screen takes over.
        EventBus.getDefault().post(new CallPopEvent(false));
        PopNotify.cancelNotify(this, CallingPresenter.PUSHID);

        // Mic and speaker start off, and the two labels and mIsMicMute are reset here so later
        // toggles start from a known state.
        ALAudioCtrl.getInstance().enableMic(false);
        mPresenter.setSpeakerphoneOn(false);

        mTextHandFree.setText("免提关闭");
        mTextMute.setText("禁麦");
        mIsMicMute = false;

        // Registered here and removed in onDestroy; each notification reaches update below.
        ALMessageEvent.getInstance().addObserver(this);
        if ("ip".equals(callType)) {
            AudioPlayService
                    .connection(this, mAPServiceConnection);
        }
        // Becomes true when a static task_id or identify is already set, meaning this screen is
        // reopening a session CallMgr already holds.
        boolean ismyCalling = false;
        if (task_id == null) {
            task_id = getIntent().getStringExtra("task_id");
        } else {
            ismyCalling = true;
        }


        // A non-blank task_id means a call to a plain phone number: the party is treated as a
        // stranger identified by mobile_phone, and the type extra is ignored.
        if (task_id != null && !"".equals(task_id.trim())) {
            if (mobile_phone == null) {
                mobile_phone = getIntent().getStringExtra("mobile_phone");
            }
            type = ALContactsType.Stranger;
            identify = mobile_phone;
            initUser(identify, "陌生人");
        } else {
            if (type == null) {
                type = (ALContactsType) getIntent().getSerializableExtra("type");
            }
            if (identify == null) {
                identify = getIntent().getStringExtra("agent");
            } else {
                ismyCalling = true;
            }

        }


        // Only an owned call takes CallMgr's session and registers this activity as its UI proxy.
        // Otherwise the fold button and function row stay hidden until a CallingStatusEvent with
        // code 200 does the same attach.
        if (ismyCalling) {

            mALCallSession = CallMgr.instance().getCallSession();
            CallMgr.instance().SetUIProxyCall(this);
            mTextFoldPhone.setVisibility(View.VISIBLE);
            mLLFunc.setVisibility(View.VISIBLE);
        } else {
            mTextFoldPhone.setVisibility(View.INVISIBLE);
            mLLFunc.setVisibility(View.INVISIBLE);
        }

        Employee mEmployee = null;

        if (type == ALContactsType.Stranger) {
            if (identify != null) {
                // An identity such as 12345678901@host, with exactly one @ and 11 characters
                // before it, is shortened to 12345678901 and given the first label. Anything else,
                // including a value with no @, keeps its full text.
                String[] ss = identify.split("@");
                if (ss.length == 2 && ss[0].length() == 11) {
                    identify = ss[0];

                    initUser(identify, "阿联C端用户");
                } else {
                    initUser(identify, "陌生人");
                }


                // For customer calls the presenter searches by identity, and on success the shown
                // name is replaced with the returned mobile.
                if (isCustomer) {
                    mPresenter.searchCustomer(identify, new CallingPresenter.Callback() {
                        @Override
                        public void onSuccess(String mobile, String name) {

                            initUser(mobile, "客户");


                        }
                    });
                }
            }

        } else if (type == ALContactsType.Colleague) {
            // A colleague is looked up by agent first, then by mobile. When one is found, its id,
            // email and agent are kept for the remark and send-message actions.
            mEmployee = ContactsManager.getEmployeeByAgent(identify);

            if (mEmployee == null) {
                mEmployee = ContactsManager.getEmployeeByMobile(identify);
            }

            if (mEmployee != null) {
                id = mEmployee.mId;
                email = mEmployee.mEmail;
                initUser(mEmployee.mName, "同事");
                peer = mEmployee.mAgent;

            }
        } else if (type == ALContactsType.Customer) {
            BaseCustomer customer = ContactsManager.getCustomerByPhone(identify);
            if (customer != null) {
                id = customer.ID;
                initUser(customer.mName, "客户");

            }
        }
        // Sending a message needs a found employee, so for strangers, customers and unknown
        // colleagues the button is disabled and greyed.
        findViewById(R.id.m_text_send_msg).setEnabled(mEmployee != null);


        if (mEmployee == null)
            ((TextView) findViewById(R.id.m_text_send_msg)).setTextColor(getResources().getColor(R.color.common_gray));

        // When the listener's callback fires, the call is hung up through the presenter; onDestroy
        // cancels the listener.
        callPhoneStateListener = new CallPhoneStateListener(mContext, new CallPhoneStateListener.CallListener() {
            @Override
            public void call() {
                mPresenter.hangPhone();
            }
        });
    }

    private void initUser(String name, String depart) {
        Log.i("MyTAG", "--------------CallingActivity:initUser");
        mTextTime.setText(getString(R.string.calling));
        // A null name or label shows as empty text rather than failing.
        mTextName.setText(name == null ? "" : name);
        mTextDepartment.setText(depart == null ? "" : depart);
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
        // Status 2 reopens a call that is already connected. startTime is backdated by the passed
        // seconds so the timer continues. For example, time 65 gives startTime = now - 65000 ms,
        // shown as 01:05. A timer already running is left as it is.
        int status = getIntent().getIntExtra("status", -1);
        if (status == 2 && !handler.hasMessages(TIMEWHAT)) {
            time = getIntent().getIntExtra("time", 0);
            startTime = System.currentTimeMillis() - time * 1000;
            handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
        }
        Log.i("MyTAG", "--------------CallingActivity:onResume");

    }

    @Override
    protected void onStop() {
        super.onStop();
        isUIHide = true;
        Log.i("MyTAG", "--------------CallingActivity:onStop");
    }

    @Override
    protected void onDestroy() {
        Log.i("MyTAG", "--------------CallingActivity:onDestroy");
        isUIHide = false;
        ALianApplication.isCalling = false;
        // Stops the timer, hides the call popup, cancels the phone-state listener, and detaches
        // from CallMgr and the message events so nothing calls back into the finished screen. The
        // audio service is unbound only if it had connected.
        handler.removeMessages(TIMEWHAT);
        PopCall.dismissPopCall();
        PopCall.callPop = false;
        if (callPhoneStateListener != null)
            callPhoneStateListener.cancel();
        CallMgr.instance().ClearUIProxyCall();
        ALMessageEvent.getInstance().deleteObserver(this);
        if (mAudioPlayService != null) {
            AudioPlayService
                    .disConnection(this, mAPServiceConnection);
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("MyTAG", "---------------dispatchKeyEvent:" + event.getKeyCode());
        // Consuming the back key keeps the user on the call screen; leaving goes through hang-up
        // or fold.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick({R.id.m_text_mute, R.id.m_text_hand_free, R.id.m_text_send_msg, R.id.m_text_remarks, R.id.m_text_hang_phone, R.id.m_text_fold_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_text_mute:
                // The mute flag is flipped locally and the new state is sent to the presenter; the
                // label and icon change only through onMute.
                mIsMicMute = !mIsMicMute;
                mPresenter.mute(mIsMicMute);
                break;
            case R.id.m_text_hand_free: {
                mPresenter.switchHandFree();
                break;
            }
            case R.id.m_text_send_msg:
                //打开发送消息界面
                if (peer != null && !"".equals(peer)) {
                    mPresenter.sendMsg(peer);
                }
                break;
            case R.id.m_text_remarks:
                // Builds the history record that matches the contact type, fills it from the
                // current call session, and opens the remark editor with it.
                HistoryInfo mHistoryInfo = null;
                if (type == ALContactsType.Stranger) {
                    StrangerHistory history = new StrangerHistory();
                    history.mCallOut = mALCallSession.isOutbound();
                    history.mStrangerNum = mALCallSession.getIdentify();
                    mHistoryInfo = history;
                } else if (type == ALContactsType.Customer) {
                    CustomerHistory history = new CustomerHistory();
                    history.mCustomerId = id;
                    history.mCustomerNum = identify;
                    history.mCallOut = mALCallSession.isOutbound();
                    mHistoryInfo = history;
                } else if (type == ALContactsType.Colleague) {
                    EmployeeHistory history = new EmployeeHistory();
                    history.mEmployeeId = id;
                    history.mEmployeeNum = email;
                    history.mIsAllVoip = mALCallSession.getOtherTransmitType() == 0;
                    history.mCallOut = mALCallSession.isOutbound();
                    mHistoryInfo = history;
                }
                mHistoryInfo.mInvokeId = mALCallSession.getInvokeID();
                // The call counts as successful when its media ever started, which a positive
                // media create time shows.
                mHistoryInfo.mSuccess = mALCallSession.getMediaCreateTime() > 0;
                mHistoryInfo.mBeginTime = new Date(mALCallSession.getCreateTime());
                // The media span in ms becomes whole seconds and then hh:mm:ss; for example,
                // 3725000 ms gives 3725 s, shown as 01:02:05.
                long now = mALCallSession.getMediaTimeSpan() / 1000;
                mHistoryInfo.mTimespan = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        now / 3600, now / 60 % 60, now % 60);
                mHistoryInfo.mDayId = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mALCallSession.getMediaCreateTime()));
                Intent intent = new Intent(this, CallEditRemarkActivity.class);
                intent.putExtra(CallEditRemarkActivity.HISTORY_INFO, mHistoryInfo);
                startActivity(intent);
                break;
            case R.id.m_text_hang_phone:
                mPresenter.hangPhone();
                break;
            case R.id.m_text_fold_phone:
                // Once the timer has ticked, folding passes status 2 with the elapsed seconds;
                // before that it passes 1 and -1. onResume reads a status extra of 2 with a time
                // extra as a connected call.
                if (time > 0) {
                    mPresenter.foldPhone(this,2,time);
                }else {

                mPresenter.foldPhone(this,1,-1);
                }
                break;
        }
    }


    //电话响铃，我拒接
    @Override
    public void CallingReject() {
        PopCall.dismissPopCall();
        mTextTime.setText(getString(R.string.hanguping));
    }


    //电话响铃，对方拒接
    @Override
    public void CalledReject() {
        PopCall.dismissPopCall();
        if (mTextTime != null)
            mTextTime.setText(getString(R.string.hanguping));
    }

    //接通
    @Override
    public void CallingAccept() {
        if (mAudioPlayService != null) {
            mAudioPlayService.stop();
        }

        mTextTime.setText(getString(R.string.callsetup));
        // Each tick recomputes from startTime rather than counting ticks, so a delayed tick still
        // shows the real elapsed time.
        startTime = System.currentTimeMillis();
        PopCall.initTime();
        handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);


    }

    long startTime = 0;
    // 开始计时
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("MyTAG", "------------CallingActivity-startTime:" + startTime);

            time = (int) (System.currentTimeMillis() - startTime) / 1000;
            Log.i("MyTAG", "------------CallingActivity-time:" + time);
            Observable.just(DateUtils.formatElapsedTime(time))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                        Log.i("MyTAG", "------------CallingActivity-b:" + b);

                        mTextTime.setText(b);
                        if (UPDATE_COUNT < time) {
                            updateCallStatus();
                        }
                    });
            // Re-posting keeps the loop going until stopCall or onDestroy removes pending TIMEWHAT
            // messages.
            handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
            return false;
        }
    });


    @Override
    public void MediaLinkBuild() {
    }

    //中断
    @Override
    public void CallEnded() {
        stopCall();

    }

    @Override
    public void Error(int err, String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void OnVoiceQuality(int grade) {

    }

    /**
     * Clearing the statics makes the next call screen read its party from the intent again instead
     * of treating it as a reopened call.
     */
    private void stopCall() {
        Log.i("MyTAG", "------------------CallingActivity:stopCall");
        //结束
        task_id = null;
        identify = null;
        type = null;
        isCustomer = false;
        mobile_phone = null;
        handler.removeMessages(TIMEWHAT);
        if (mAudioPlayService != null) {
            mAudioPlayService.stop();
        }
        finish();
    }

    @Override
    public void onCallError() {
        // An error is first shown as a hang-up, then the screen closes like any ended call.
        CalledReject();
        stopCall();
    }

    @Subscribe
    public void onEventMainThread(CallingStatusEvent event) {
        int code = event.getCode();
        // Code 200 attaches this screen to CallMgr's session the same way initData does for an
        // owned call. Any other code shows the event message in red in the time view.
        if (200 == code) {
            mALCallSession = CallMgr.instance().getCallSession();
            CallMgr.instance().SetUIProxyCall(this);
            mTextFoldPhone.setVisibility(View.VISIBLE);
            mLLFunc.setVisibility(View.VISIBLE);
        } else {

            String msg = event.getMsg();
            mTextTime.setText(msg);
            mTextTime.setTextColor(ContextCompat.getColor(this, R.color.button_red_bg));
        }
    }

    /**
     * Reads voice quality on an io thread and applies it on the main thread. Non-positive readings
     * raise errorVoiceCount and a positive one resets it to 0. The tip shows only while quality is
     * non-positive and more than three bad readings are counted, for example on the fourth bad
     * poll in a row. Quality is capped at 3, and a non-positive value hides the icon; errors are
     * ignored.
     */
    final void updateCallStatus() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int quality = CallMgr.instance().getVoiceQuality();
                subscriber.onNext(quality);
                if (quality <= 0) {
                    errorVoiceCount++;
                } else {
                    errorVoiceCount = 0;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quality -> {
                    if (mTextCallTip != null) {
                        if (quality <= 0 && errorVoiceCount > 3) {
                            mTextCallTip.setVisibility(View.VISIBLE);
                            quality = 0;
                        } else {
                            mTextCallTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    quality = quality > 3 ? 3 : quality;
                    if (quality <= 0) {
                        mImageCallStatus.setVisibility(View.INVISIBLE);
                    } else {
                        mImageCallStatus.setImageResource(voiceIconLeft[quality % 3]);
                        mImageCallStatus.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                });
    }

    /**
     * Seconds of call time that must pass before quality polling starts.
     */
    private static final int UPDATE_COUNT = 5;
    /**
     * Consecutive non-positive quality readings, written from the io thread in updateCallStatus.
     */
    private int errorVoiceCount = 0;

    @Override
    public void update(java.util.Observable o, Object arg) {
        // Forwards each message notification unchanged to the presenter.
        mPresenter.updateMsg(o, arg);
    }

    @Override
    public void onMute(Drawable drawable, String txt) {
        // setCompoundDrawables draws at the drawable's own bounds, so the drawable passed in needs
        // bounds already set to be visible.
        mTextMute.setCompoundDrawables(null, drawable, null, null);
        mTextMute.setText(txt);
    }

    @Override
    public void onHandFree(Drawable drawable, String txt) {
        mTextHandFree.setText(txt);
        // A null drawable keeps the current icon, so only the text changes.
        if (drawable != null) {
            mTextHandFree.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void onHangPhone(int status, String content) {
        // Status 1 closes silently; any other status shows its content as a toast before closing.
        if(status!=1){
            showToast(content);
        }
        stopCall();
    }

    @Override
    public void onUpdateMsg(String msg) {
        // Reveals the message status row, which stays visible once shown.
        mLLMsgStatus.setVisibility(View.VISIBLE);
        mTextMsgStatus.setText(msg);
    }

    private String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    @Override
    public Context UIContext() {
        return getBaseContext();
    }


}
