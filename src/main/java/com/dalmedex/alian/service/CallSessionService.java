/*
 * Listens for incoming audio and video calls and for forced logouts reported by ALClient. onCreate
 * makes the service a foreground service on Android 8.0 and later, starts a looping sound,
 * registers with ALClient and registers a connectivity receiver, and onDestroy undoes these steps.
 * On an incoming call it stores the session and call type in static fields, binds an
 * AudioPlayService to ring, hands the session to CallMgr, subscribes to the session's events and
 * opens the call screen. A reject or error from the session uses callType to pick which ring
 * service to stop, then sets callType to -1.
 */
package com.dalmedex.alian.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.broadcast.NetWorkStatusReceiver;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.call.CallVideoActivity;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALCallSessionListener;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALClientCallSessionInListener;
import com.dalmedex.android.alian.ALClientListener;
import com.dalmedex.android.alian.ALContactsType;

/**
 * 来电监听
 *
 */
@SuppressWarnings("")
public class CallSessionService extends Service implements ALClientCallSessionInListener, ALClientListener, ALCallSessionListener {
    /**
     * Set to true by both incoming-call handlers. It is static so other classes can read it.
     */
    public static boolean isCallIn = true;//是否来电话
    /**
     * Holds the latest incoming session. Each onCallIn or onVideoCallIn overwrites it.
     */
    public static ALCallSession mALCallSession;
    /**
     * Ring service bound for video calls, while the next field holds the one for audio calls.
     * Keeping them apart lets reject and error stop the one that matches callType.
     */
    public static AudioPlayService mAudioPlayService;
    public static AudioPlayService mCallAudioPlayService;
    public static ServiceConnection mAPServiceConnection;
    public static ServiceConnection mCallAPServiceConnection;
    public static int CallInpushId = 595;//被叫接听ID
    public static final int TYPEVIDEO = 48;//视频
    public static final int TYPEAUDIO = 49;//语音
    /**
     * Holds TYPEAUDIO or TYPEVIDEO while a call rings, and -1 after a reject or error. Its initial
     * value of 0 matches neither case in the switches.
     */
    public static int callType;
    public static int VideoCallInpushId = 598;//视频
    /**
     * The looping sound started by play in onCreate and released by close in onDestroy.
     */
    MediaPlayer mMediaPlayer;
    private NetWorkStatusReceiver mNetWorkStatusReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("MyTAG", "--------------------CallSessionService:onCreate");
        //把服务做成前台服务.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {//> Android 8.0以上使用前台服务
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("33", "AlianaService",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The channel must exist before a notification built with channel id "33" can be
            // shown. startForeground then keeps the service in the foreground under notification
            // id 22.
            nm.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "33").build();
            startForeground(22, notification);
        }

        //添加自定义声音播放
        play();
        //添加电话登录监听
        ALClient.getInstance().addClientListener(this);
        //添加来电监听，监听
        ALClient.getInstance().addCallInListener(this);

        //创建网络监听广播
        mNetWorkStatusReceiver = new NetWorkStatusReceiver();
        //过滤器和广播关联
        IntentFilter mFilter = new IntentFilter();
        //监听网络状态action
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册事件
        registerReceiver(mNetWorkStatusReceiver, mFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MyTAG", "--------------------CallSessionService:onDestroy");
        close();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        //退出登录的时候记得把listener移除
        ALClient.getInstance().removeClientListener(this);
        ALClient.getInstance().removeCallInListener(this);
        if (mNetWorkStatusReceiver != null) {
            unregisterReceiver(mNetWorkStatusReceiver);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCallIn(ALCallSession callSession) {
        Log.i("MyTAG", "--------------------CallSessionService:onCallIn");
        isCallIn = true;
        mALCallSession = callSession;
        callType = TYPEAUDIO;
        //启动铃声服务
        mCallAPServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i("MyTAG", "--------------------CallSessionService:onServiceConnected");
                AudioPlayService.AudioPlayBinder bind = (AudioPlayService.AudioPlayBinder) service;
                mCallAudioPlayService = bind.getService();
                // The playing flag in AudioPlayService is static, so a ring already started for a
                // video call also stops this one from starting a second.
                if (!mCallAudioPlayService.getIsPlaying()) {
                    mCallAudioPlayService.playRing(R.raw.ring);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i("MyTAG", "--------------------CallSessionService:onServiceDisconnected");
                mCallAudioPlayService.stop();
                mCallAudioPlayService = null;
            }
        };
        AudioPlayService.connection(this, mCallAPServiceConnection);
        Intent intent = new Intent(this, CalledActivity.class);

        // The identify is matched first as an employee agent, then as a customer phone. The first
        // match decides the extras and the contacts type, and with no match the caller is marked a
        // Stranger.
        String identify = callSession.getIdentify();
        Employee mEmployee = ContactsManager.getEmployeeByAgent(identify);
        BaseCustomer customer = ContactsManager.getCustomerByPhone(identify);

        if (mEmployee != null) {
            intent.putExtra("agent", identify);
            intent.putExtra("id", mEmployee.mId);
            intent.putExtra("email", mEmployee.mEmail);
            callSession.setContactsType(ALContactsType.Colleague);
        } else if (customer != null) {
            intent.putExtra("agent", identify);
            intent.putExtra("id", customer.ID);
            callSession.setContactsType(ALContactsType.Customer);
        } else {
            // Example: "12345678901@host" splits into two parts whose first part has 11
            // characters, so the agent extra becomes "12345678901". With "abc@host", or with no
            // "@", the full identify is used.
            String[] ss = identify.split("@");
            String _identify = identify;
            if (ss.length == 2 && ss[0].length() == 11) {
                _identify = ss[0];
                intent.putExtra("agent", _identify);
            } else {
                intent.putExtra("agent", identify);
            }

            callSession.setContactsType(ALContactsType.Stranger);
        }
        CallMgr.instance().SetCallSession(callSession);
        //设置一个监听，监控电话状态
        ALClient.getInstance().getActiveCallSession().setListener(this);


        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Both branches start the activity with FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when starting an activity from a Service context. The locked branch also sets the
        // "lockscreen" extra to true.
        if (km.inKeyguardRestrictedInputMode()) {
            //锁屏
            int id = intent.getIntExtra("id", -1);
            String agent1 = intent.getStringExtra("agent");
            String email = intent.getStringExtra("email");
            intent.putExtra("lockscreen", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            //没有锁屏
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    //视频来电监听
    @Override
    public void onVideoCallIn(ALCallSession session) {
        isCallIn = true;
        mALCallSession = session;
        callType = TYPEVIDEO;
        //启动铃声服务
        mAPServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AudioPlayService.AudioPlayBinder bind = (AudioPlayService.AudioPlayBinder) service;
                mAudioPlayService = bind.getService();
                if (!mAudioPlayService.getIsPlaying()) {
                    mAudioPlayService.playRing(R.raw.ring);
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
        AudioPlayService.connection(this, mAPServiceConnection);

        // Unlike the audio path, no caller lookup is done here. The session is stored in CallMgr
        // as is, and its contacts type is left unset.
        CallMgr.instance().SetCallSession(session);
        //设置一个监听，监控电话状态
        ALClient.getInstance().getActiveCallSession().setListener(this);
        Intent intent = new Intent(this, CallVideoActivity.class);
        // The "flag" extra tells CallVideoActivity to open as the called side, with the value
        // "callvideoed".
        intent.putExtra("flag", "callvideoed");

        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            //锁屏
            intent.putExtra("lockscreen", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            //没有锁屏
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    //弹出提示消息
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onForceOffline(int reason) {
        PopCall.dismissPopCall();
        // Reason 0 shows the message about the account logging in elsewhere, turns auto login off,
        // clears ALianApplication.liteOrm, exits, and opens LoginActivity. Any other reason shows
        // a network error message, keeps auto login, and opens LoginActivity with autoLogin set to
        // true.
        if (reason == 0) {
            showToast("您的帐号在其他地点登录！");
            LoginManager.setIsLogind(false);//修改登录状态
            LoginManager.setAutoLogin(this, false);
            ALianApplication.liteOrm = null;
            ALianApplication.exit();

            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            showToast("网络异常,需要重新登录！");
            LoginManager.setIsLogind(false);//修改登录状态
            ALianApplication.exit();
            startActivity(new Intent(this, LoginActivity.class).putExtra("autoLogin", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }

    @Override
    public void callingReject() {
        Log.i("MyTAG", "--------------------CallSessionService:callingReject");
        // The session listener is cleared first, so no further events for this session reach the
        // service. callType then selects which ring service to stop.
        ALClient.getInstance().getActiveCallSession().setListener(null);
        switch (callType) {
            case TYPEVIDEO:
                // Resetting to -1 makes a repeated reject or error for the same call fall through
                // the switch without touching either ring service.
                callType = -1;
                if (mAudioPlayService != null) {
                    mAudioPlayService.stop();
                    mAudioPlayService = null;
                }
                break;
            case TYPEAUDIO:
                callType = -1;
                if (mCallAudioPlayService != null) {
                    mCallAudioPlayService.stop();
                    mCallAudioPlayService = null;
                }
                break;
        }
    }

    @Override
    public void calledReject() {
        Log.i("MyTAG", "--------------------CallSessionService:callingReject");
        // Handled the same way as callingReject: detach the listener, then stop the ring service
        // that matches callType.
        ALClient.getInstance().getActiveCallSession().setListener(null);
        switch (callType) {
            case TYPEVIDEO:
                callType = -1;
                if (mAudioPlayService != null) {
                    mAudioPlayService.stop();
                    mAudioPlayService = null;
                }
                break;
            case TYPEAUDIO:
                callType = -1;
                if (mCallAudioPlayService != null) {
                    mCallAudioPlayService.stop();
                    mCallAudioPlayService = null;
                }
                break;
        }

    }

    @Override
    public void calledAccept() {

    }

    @Override
    public void mediaLinkBuild() {

    }

    @Override
    public void callEnded() {

    }

    @Override
    public void error(int err, String errMsg) {
        // On a session error the ring is stopped the same way as on a reject, so a failed call
        // does not keep ringing.
        ALClient.getInstance().getActiveCallSession().setListener(null);
        switch (callType) {
            case TYPEVIDEO:
                callType = -1;
                if (mAudioPlayService != null) {
                    mAudioPlayService.stop();
                    mAudioPlayService = null;
                }
                break;
            case TYPEAUDIO:
                callType = -1;
                if (mCallAudioPlayService != null) {
                    mCallAudioPlayService.stop();
                    mCallAudioPlayService = null;
                }
                break;
        }
    }

    @Override
    public void voiceQuality(int grade) {

    }

    //开始 播放自定义声音
    private void play() {
        // This sound starts when the service is created and keeps looping for the service's whole
        // life, separate from the AudioPlayService ringtone.
        mMediaPlayer = MediaPlayer.create(this, R.raw.test_no);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    //停止播放
    private void close() {
        // The check skips release when play never assigned a player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

}
