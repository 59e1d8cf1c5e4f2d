/*
 * Drives the call screen's controls and side actions: microphone and speakerphone toggles with
 * matching icons, answering and ending the active ALClient session, a floating call window,
 * opening a chat, naming the sender of an incoming message, showing over the lock screen and
 * looking up a customer by phone. Each action reports back through IViewCalled, call results
 * arriving in SDK callbacks and the customer lookup on the main thread. The constructor gets only
 * the Context; apiService is filled by member injection afterwards, so it cannot be used during
 * construction.
 */
package com.dalmedex.alian.ui.call.presenter;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.call.iview.IViewCalled;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.util.CharacterParser;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALAudioCtrl;
import com.dalmedex.android.alian.ALCallBack;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.message.ALConversationType;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.pop.PopNotify;

import java.net.HttpURLConnection;
import java.util.Observable;

import javax.inject.Inject;

import org.webrtc.ContextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class CalledPresenter extends BasePresenter<IViewCalled> {
    @Inject
    ApiService apiService;
    public AudioManager mAudioManager;
    private Context context;

    @Inject
    public CalledPresenter(Context context) {
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The same flag goes to enableMic and picks the plain icon with one label when true, or the
     * active icon with the other label when false. Bounds are set to the drawable's minimum size
     * because a drawable has empty bounds until they are set.
     */
    public void mute(boolean off) {
        ALAudioCtrl.getInstance().enableMic(off);
        Drawable drawable = context.getResources().getDrawable(off ? R.drawable.jingyin : R.drawable.jingyin_active);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        mView.onMute(drawable, off ? "禁麦" : "开麦");
    }


    public void switchHandFree() {
        // Reads the live speakerphone state rather than a stored flag, so the toggle matches the
        // current route; e.g. off becomes on and shows the active icon.
        boolean on = mAudioManager.isSpeakerphoneOn();
        if (!on) {
            on = true;
        } else {
            on = false;
        }
        mAudioManager.setSpeakerphoneOn(on);
        Drawable drawable = context.getResources().getDrawable(on ? R.drawable.mianti_active : R.drawable.mianti);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        mView.onHandFree(drawable, on ? "免提打开" : "免提关闭");

    }

    /**
     * Sets the state directly instead of toggling, with the same icon and label rules as
     * switchHandFree.
     */
    public void setSpeakerphoneOn(boolean on){
        mAudioManager.setSpeakerphoneOn(on);
        Drawable drawable = context.getResources().getDrawable(on ? R.drawable.mianti_active : R.drawable.mianti);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        mView.onHandFree(drawable, on ? "免提打开" : "免提关闭");
    }

    public void hangPhone() {
        ALCallSession session = ALClient.getInstance().getActiveCallSession();
        // With no active session there is nothing to end, so the view gets the same SUCCESS result
        // as after a completed EndCall.
        if (session == null) {
            mView.onHangPhone(SUCCESS, "");
        } else {
            session.EndCall(new ALCallBack() {
                @Override
                public void onError(int err, String errmsg) {
                    mView.onHangPhone(err, errmsg);
                }

                @Override
                public void onSuccess() {
                    mView.onHangPhone(SUCCESS, "");
                }
            });
        }
    }

    /**
     * Result codes passed to the view alongside the error codes from ALCallBack.onError;
     * ANSWERPHONE marks an answer attempt refused before reaching the SDK.
     */
    public static final int SUCCESS = 1;
    public static final int ANSWERPHONE = 2;

    public void answerPhone() {
        // Answering needs both a ringing client and an active session; failing either check
        // reports ANSWERPHONE with the same message and leaves the session untouched.
        if (!ALClient.getInstance().isRinging()) {
            mView.onAnswerPhone(ANSWERPHONE, "被叫异常请挂断!");
            return;
        }
        ALCallSession session = ALClient.getInstance().getActiveCallSession();
        if (session == null) {
            mView.onAnswerPhone(ANSWERPHONE, "被叫异常请挂断!");
        } else {
            session.AnswerCall(new ALCallBack() {
                @Override
                public void onError(int err, String errmsg) {
                    mView.onAnswerPhone(err, errmsg);
                }

                @Override
                public void onSuccess() {
                    mView.onAnswerPhone(SUCCESS, "");
                }
            });
        }
    }

    public void foldPhone(Activity activity,int status,int time,boolean lockscreen) {
        // From API 23, showing over other apps needs the overlay permission, so without it neither
        // the notification nor the floating window appears; below 23 the window is always shown
        // and the notification only when lockscreen is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                if (lockscreen) PopNotify.showNotify(context, PUSHID, CalledActivity.class, true,lockscreen);
                PopCall.showPopCall(activity,status,time);
            }
        } else {
            if (lockscreen) PopNotify.showNotify(context, PUSHID, CalledActivity.class, true,lockscreen);
            PopCall.showPopCall(activity,status,time);
        }
    }

    /**
     * Notification id handed to PopNotify for the lock-screen notification.
     */
    public static final int PUSHID = 17;

    /**
     * Opens a one-to-one chat with the peer; the conversation type is sent as the enum's ordinal,
     * so the extra is an int rather than the enum.
     */
    public void sendMsg(String account) {
        Intent intent = new Intent(context, ChatA2AActivity.class);
        intent.putExtra("mPeerAgent", account);
        intent.putExtra("type", ALConversationType.A2A.ordinal());
        context.startActivity(intent);
    }

    /**
     * Ignores other observables, null messages or conversations, and blank peers. Peers recognised
     * by Utils.getCAlianAccountMobile show a customer name, falling back to the returned phone; all
     * others are treated as colleagues.
     */
    public void updateMsg(Observable o, Object arg) {
        if (o instanceof ALMessageEvent) {
            ALMessage message = (ALMessage) arg;
            if (message == null || message.getConversation() == null)
                return;
            String account = message.getConversation().getPeer();
            if (account == null || "".equals(account.trim()))
                return;
            String phone = Utils.getCAlianAccountMobile(account);
            if (phone != null) {
                BaseCustomer customer = ContactsManager.getCustomerByPhone(phone);
                if (customer == null) {
                    customer = new BaseCustomer();
                    customer.mName = phone;
                }

                mView.onUpdateMsg(customer.mName + "发来一条新消息");
            } else {
                Employee employee = null;
                if (account != null) {
                    // Peers that are not customers are read as a manage id, an underscore, then
                    // the agent; e.g. "12_ab_c" gives id "12" and agent "ab_c", since the
                    // substring keeps later underscores. Without an underscore no lookup is made
                    // and the fallback text is shown.
                    String[] split = account.split("_");
                    if (split.length >= 2) {
                        String mManageId = split[0];
                        String agent = account.substring(mManageId.length() + 1);
                        employee = ContactsManager.getEmployeeByAgent(agent);
                    }
                }
                // A known employee shows only the name, with no added message text.
                mView.onUpdateMsg(employee != null ? employee.mName : "同事发来一条新消息");
            }
        }
    }

    //锁屏时短暂获取唤醒锁
    public static void wakeLock(Context context) {
        // Acts only while the keyguard restricts input; the partial wake lock is taken and
        // released at once.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            PowerManager pm =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mytag");
            mWakeLock.acquire();
            mWakeLock.release();
        }
    }

    /**
     * Does nothing unless lockscreen is true. requestWindowFeature must run before the activity
     * sets its content, because a window rejects feature requests once content has been added.
     */
    public static void lockScreen(Activity activity, boolean lockscreen) {
        if (lockscreen) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window win = activity.getWindow();
            // From API 27 only setShowWhenLocked is applied; older versions get the flags for
            // showing when locked, dismissing the keyguard, turning the screen on and full screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setShowWhenLocked(true);
            } else {
                win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            PowerManager pm = (PowerManager) ContextUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock lock =
                    pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            // The timeout releases the wake lock by itself after 10000 ms, so nothing else has to
            // release it.
            lock.acquire(10000);
        }
    }

    /**
     * The callback fires only when the status equals HttpURLConnection.HTTP_OK (200) and a
     * customer is returned; that customer first gets sort letters from its name and is added to
     * ContactsManager. Other statuses, a null customer and errors end with no callback.
     */
    public void searchCustomer(String mCustomerPhone, Callback callback){
        apiService.searchCustomer(mCustomerPhone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (HttpURLConnection.HTTP_OK == result.status) {
                        BaseCustomer mBaseCustomer = result.data;
                        if (mBaseCustomer != null) {
                            mBaseCustomer.setmSortLetters(CharacterParser.getSortLetters(mBaseCustomer.mName));
                            ContactsManager.addBaseCustomer(mBaseCustomer);
                            callback.onSuccess(mBaseCustomer.Mobile, mBaseCustomer.mName, mBaseCustomer.company_name);
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Receives the mobile, name and company of a customer found by searchCustomer, on the main
     * thread.
     */
    public interface Callback {
        void onSuccess(String mobile, String mName, String company_name);
    }


}
