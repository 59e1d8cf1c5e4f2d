/*
 * Static helpers that start phone and in-app calls from an activity. Each helper checks a runtime
 * permission first and otherwise asks for it with request code 1 without dialing. For the four
 * in-app call methods, when SettingFragment.isPark is set, the request goes out as a StateEvent
 * tagged with that method's constant instead. Otherwise the method opens CallingActivity and
 * starts the call through ALClient. The outcome is reported as a CallingStatusEvent on the default
 * EventBus, and the session is stored in CallMgr on success.
 */
package com.dalmedex.alian.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmedex.alian.event.CallingStatusEvent;
import com.dalmedex.alian.event.StateEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.ui.setting.SettingFragment;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALClientStartCallListener;
import com.dalmedex.android.alian.ALContactsType;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 类描述：拨打工具类
 ***/
public class DialUtil {

    /**
     * Tags carried in StateEvent so that a subscriber can tell which of the four methods, ip, net,
     * ipCustomer or netCustomer, the request came from.
     */
    public static final int CALLIP = 1;
    public static final int CALLNET = 2;
    public static final int CALLCIP = 3;
    public static final int CALLCNET = 4;

    /**
     * 拨打号码
     *
     * @param activity
     * @param phone    号码
     */
    public static void tel(Activity activity, String phone) {
        String[] perms = {android.Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is
            // needed; e.g. phone "123" becomes the URI "tel:123".
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        } else {
            //申请权限
            EasyPermissions.requestPermissions(activity, "需要权限",
                    1, perms);
        }
    }

    /**
     * 电话联系坐席
     *
     * @param agent 通话号码
     * @param type  号码类型
     */
    public static void ip(Activity activity, String agent, ALContactsType type) {
        String[] callperms = {android.Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(activity, callperms)) {
            // While isPark is set, nothing is dialed here; the agent, type and CALLIP tag are
            // posted for an EventBus subscriber to handle.
            if (SettingFragment.isPark) {
                EventBus.getDefault().post(new StateEvent(activity, agent, type, CALLIP));
            } else {
                //新建一个呼叫session
                activity.startActivity(new Intent(activity, CallingActivity.class)
                        .putExtra("agent", agent)
                        .putExtra("type", type)
                        .putExtra("callType", "ip"));
                ALClient.getInstance().startCallAgent(agent, type, new ALClientStartCallListener() {
                    @Override
                    public void onError(int i, String s, ALCallSession alCallSession) {
                        // One specific error text is swapped for a friendlier "not online"
                        // message; any other text is shown unchanged.
                        String tip = "座席未登录".equals(s) ? "对方不在线,请稍后再尝试" : s;
                        EventBus.getDefault().post(new CallingStatusEvent(-1, tip));
                    }

                    @Override
                    public void onSuccess(ALCallSession value) {
                        // The session is stored in CallMgr before the success event is posted.
                        CallMgr.instance().SetCallSession(value);
                        EventBus.getDefault().post(new CallingStatusEvent(200, ""));
                    }
                });
            }
        } else {
            //申请权限
            EasyPermissions.requestPermissions(activity, "需要权限",
                    1, callperms);
        }
    }

    /**
     * 网络通话联系坐席
     *
     * @param number 通话号码
     * @param type   号码类型
     */
    public static void net(Activity activity, String number, ALContactsType type) {
        // The web call task is cleared on every call, before the permission check, so it is reset
        // even when permission is missing and nothing is dialed.
        CallMgr.instance().SetWebCallTask(null);
        String[] callperms = {android.Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(activity, callperms)) {
            if (SettingFragment.isPark) {
                EventBus.getDefault().post(new StateEvent(activity, number, type, CALLNET));
            } else {
                activity.startActivity(new Intent(activity, CallingActivity.class)
                        .putExtra("agent", number)
                        .putExtra("type", type)
                        .putExtra("callType", "net"));
                // Uses startCallNum rather than startCallAgent, and its error event carries code
                // 10 where the other three methods post -1.
                ALClient.getInstance().startCallNum(number, type, new ALClientStartCallListener() {
                    @Override
                    public void onError(int i, String s, ALCallSession alCallSession) {
                        String tip = "座席未登录".equals(s) ? "对方不在线,请稍后再尝试" : s;
                        EventBus.getDefault().post(new CallingStatusEvent(10, tip));
                    }

                    @Override
                    public void onSuccess(ALCallSession value) {
                        CallMgr.instance().SetCallSession(value);
                        EventBus.getDefault().post(new CallingStatusEvent(200, ""));
                    }
                });
            }
        } else {
            //申请权限
            EasyPermissions.requestPermissions(activity, "需要权限",
                    1, callperms);
        }
    }

    /**
     * 电话联系客户
     *
     * @param agent 通话号码
     * @param type  号码类型
     */
    public static void ipCustomer(Activity activity, String agent, ALContactsType type) {
        String[] perms = {android.Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            if (SettingFragment.isPark) {
                EventBus.getDefault().post(new StateEvent(activity, agent, type, CALLCIP));
            } else {
                //新建一个呼叫session
                activity.startActivity(new Intent(activity, CallingActivity.class)
                        .putExtra("customer", true)
                        .putExtra("agent", agent)
                        .putExtra("type", type));
                ALClient.getInstance().startCallAgent(agent, type, new ALClientStartCallListener() {
                    @Override
                    public void onError(int i, String s, ALCallSession alCallSession) {
                        String tip = "座席未登录".equals(s) ? "对方不在线,请稍后再尝试" : s;
                        EventBus.getDefault().post(new CallingStatusEvent(-1, tip));
                    }

                    @Override
                    public void onSuccess(ALCallSession value) {
                        CallMgr.instance().SetCallSession(value);
                        EventBus.getDefault().post(new CallingStatusEvent(200, ""));
                    }
                });
            }
        } else {
            //申请权限
            EasyPermissions.requestPermissions(activity, "需要权限",
                    1, perms);
        }
    }

    /**
     * 网络通话联系客户
     *
     * @param number 通话号码
     * @param type   号码类型
     */
    public static void netCustomer(Activity activity, String number, ALContactsType type) {
        String[] perms = {android.Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            if (SettingFragment.isPark) {
                EventBus.getDefault().post(new StateEvent(activity, number, type, CALLCNET));
            } else {
                activity.startActivity(new Intent(activity, CallingActivity.class)
                        .putExtra("customer", true)
                        .putExtra("agent", number)
                        .putExtra("type", type));
                ALClient.getInstance().startCallNum(number, type, new ALClientStartCallListener() {
                    @Override
                    public void onError(int i, String s, ALCallSession alCallSession) {
                        String tip = "座席未登录".equals(s) ? "对方不在线,请稍后再尝试" : s;
                        EventBus.getDefault().post(new CallingStatusEvent(-1, tip));
                    }

                    @Override
                    public void onSuccess(ALCallSession value) {
                        CallMgr.instance().SetCallSession(value);
                        EventBus.getDefault().post(new CallingStatusEvent(200, ""));
                    }
                });
            }
        } else {
            //申请权限
            EasyPermissions.requestPermissions(activity, "需要权限",
                    1, perms);
        }

    }

}
