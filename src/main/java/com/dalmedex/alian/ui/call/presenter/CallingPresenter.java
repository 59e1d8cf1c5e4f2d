/*
 * Runs the in-call screen's controls and reports each result back to the IViewCalling view held in
 * mView. The mic and speaker toggles change audio state through ALAudioCtrl or the system
 * AudioManager, then pass a sized icon and a label to the view. Hang-up ends the active call
 * session and forwards the callback result. The other methods open a chat screen, show a floating
 * call window, turn an incoming message into a notice line, and look up a customer by phone
 * through ApiService, caching the customer in ContactsManager.
 */
package com.dalmedex.alian.ui.call.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.call.iview.IViewCalling;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.util.CharacterParser;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALAudioCtrl;
import com.dalmedex.android.alian.ALCallBack;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.message.ALConversationType;
import com.dalmedex.android.alian.message.ALMessage;

import java.util.Observable;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class CallingPresenter extends BasePresenter<IViewCalling> {


    /**
     * Code passed to onHangPhone when ending the call succeeds. On failure the session's own error
     * code is passed through unchanged.
     */
    public static final int SUCCESS = 1;

    public static final int PUSHID = 18;

    /**
     * This field is set by injection after the constructor runs, so it is still null inside the
     * constructor.
     */
    @Inject
    ApiService apiService;


    private Context context;
    //音频管理器
    public AudioManager mAudioManager;

    @Inject
    public CallingPresenter(Context context) {
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    //点击静音
    public void mute(boolean isEnable) {
        // isEnable means "muted", which is what enableMic passes on to muteMobilephone. The icon
        // and label follow the same flag.
        ALAudioCtrl.getInstance().enableMic(isEnable);
        Drawable drawable = context.getResources().getDrawable(isEnable ? R.drawable.jingyin : R.drawable.jingyin_active);
        // setBounds gives the drawable its intrinsic minimum size as its drawing area; without it
        // the bounds stay empty.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mView.onMute(drawable, isEnable ? "禁麦" : "开麦");
    }

    //点击免提
    public void switchHandFree() {
        // The new state is the opposite of the system's current speakerphone state, not of a flag
        // kept here, so the toggle still works if the route was changed elsewhere.
        boolean isEnable=mAudioManager.isSpeakerphoneOn();
        int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        isEnable = isEnable? false:true;
        mAudioManager.setSpeakerphoneOn(isEnable);
        // The voice-call volume read before the route change is written back, so switching speaker
        // mode leaves the call at the level it had before.
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
        Drawable drawable = context.getResources().getDrawable(isEnable ? R.drawable.mianti_active : R.drawable.mianti);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mView.onHandFree(drawable, isEnable ? "免提打开" : "免提关闭");
    }

    /**
     * This sets the given state instead of toggling it, and it does not restore the voice-call
     * volume as switchHandFree does.
     */
    public void setSpeakerphoneOn(boolean isSpeak) {
        mAudioManager.setSpeakerphoneOn(isSpeak);
        Drawable drawable = context.getResources().getDrawable(isSpeak ? R.drawable.mianti_active : R.drawable.mianti);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mView.onHandFree(drawable, isSpeak ? "免提打开" : "免提关闭");
    }

    //挂断电话
    public void hangPhone() {
        // With no active session the view gets onCallError and no end request is sent.
        if (ALClient.getInstance().getActiveCallSession() == null) {
            mView.onCallError();
        } else {
            // The result reaches the view only through this callback: SUCCESS on success, or the
            // session's error code and message on failure.
            ALClient.getInstance().getActiveCallSession().EndCall(new ALCallBack() {
                @Override
                public void onError(int err, String errMsg) {
                    mView.onHangPhone(err, errMsg);
                }

                @Override
                public void onSuccess() {
                    mView.onHangPhone(SUCCESS, "");
                }
            });
        }
    }

    //返回
    public void foldPhone(Activity activity,int status,int time) {
        // From API 23 the floating call window is shown only when overlay permission is granted,
        // and nothing happens otherwise. Older versions show it directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(context))
                PopCall.showPopCall(activity,status,time);

        } else {
            PopCall.showPopCall(activity,status,time);
        }
    }

    //聊天
    public void sendMsg(String peer) {
        Intent mIntent = new Intent(context, ChatA2AActivity.class);
        mIntent.putExtra("mPeerAgent", peer);
        // The conversation type is sent as an enum ordinal, so the receiver has to map it back
        // with the same ALConversationType ordering.
        mIntent.putExtra("type", ALConversationType.A2A.ordinal());
        context.startActivity(mIntent);
    }

    /**
     * 更新消息显示
     */
    public void updateMsg(Observable observable, Object data) {
        // Only ALMessageEvent notifications are handled, and their data is cast to ALMessage. A
        // null message produces no notice.
        if (observable instanceof ALMessageEvent) {
            ALMessage msg = (ALMessage) data;
            if (msg != null) {
                String peer = msg.getConversation().getPeer();
                String phone = Utils.getCAlianAccountMobile(msg.getConversation().getPeer());
                // A peer that maps to a customer mobile number is shown by the saved customer
                // name, or by the number itself when no contact matches.
                if (phone != null) {
                    BaseCustomer baseCustomer = ContactsManager.getCustomerByPhone(phone);
                    if (baseCustomer == null) {
                        baseCustomer = new BaseCustomer();
                        baseCustomer.mName = phone;
                    }
                    mView.onUpdateMsg(baseCustomer.mName + "发来一条新消息");
                } else {
                    Employee employee = null;
                    if (peer != null) {
                        // Other peers are read as managerId_agentName, where the agent name is
                        // everything after the first underscore. For peer 12_sales_ann the lookup
                        // uses sales_ann. A peer without an underscore skips the lookup.
                        String[] array = peer.split("_");
                        if (array.length >= 2) {
                            String mManageId = array[0];
                            String mAgentName = peer.substring(mManageId.length() + 1);
                            employee = ContactsManager.getEmployeeByAgent(mAgentName);
                        }
                    }
                    // A known employee is shown by name alone; an unknown peer gets a generic
                    // notice.
                    mView.onUpdateMsg(employee != null ? employee.mName : "同事发来一条新消息");
                }
            }
        }
    }

    /**
     * Receives the name and company of a customer found by searchCustomer. It is called on the
     * main thread, and only for a successful result with data.
     */
    public interface Callback {
        void onSuccess(String name, String companyName);
    }

    /**
     * 通过电话查询客户
     */
    public void searchCustomer(String phone, Callback callback) {
        // The request runs on the io scheduler and its result is handled on the Android main
        // thread. A non-success status, null data and errors all end without calling the callback.
        apiService.searchCustomer(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (Constant.SUCCESS == result.status) {
                        BaseCustomer baseCustomer = result.data;
                        if (baseCustomer != null) {
                            // The sort letters are set before caching, so the customer stored in
                            // ContactsManager carries them.
                            baseCustomer.setmSortLetters(CharacterParser.getSortLetters(baseCustomer.mName));
                            ContactsManager.addBaseCustomer(baseCustomer);
                            callback.onSuccess(baseCustomer.mName, baseCustomer.company_name);
                        }
                    }
                }, throwable -> {
                });
    }
}
