/*
 * Entry point of the SDK. Instances are kept in a static registry keyed by an identification
 * string, and getInstance returns the one under defaultId. InitSDK must run on an instance before
 * login, listener or call methods, because it creates the LoginCore and CallCore those methods
 * delegate to. Call methods check QTBManager.callCallout first and report a failure through the
 * listener when it returns false.
 */
package com.dalmedex.android.alian;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dalmedex.android.alian.util.SqliteUtil;
import com.dalmedex.android.app.AppLogic;
import com.dalmedex.android.app.Event;
import com.dalmedex.android.core.CallCore;
import com.dalmedex.android.core.FileUtil;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.QTBQuestionListener;
import com.dalmedex.android.qtb.Request;
import com.dalmedex.android.xlog.Log;
import com.dalmedex.android.xlog.Xlog;

import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.ContextUtils;

public class ALClient {
    private static final String tag = "sdk.ALClient";

    private LoginCore loginCore_;
    private CallCore callCore_;
    ALConnListener connListener = null;

    /**
     * Key under which this instance is registered in mutiMap.
     */
    private String identification = "";
    /**
     * Key used by getInstance. It starts empty and is set by the first non-empty id passed to
     * getInstanceById, or moved by setIdentification.
     */
    static String defaultId = "";

    /**
     * One instance can be stored under several keys, because renaming and aliasing add a key
     * without always removing the old one.
     */
    static ConcurrentHashMap<String, ALClient> mutiMap = new ConcurrentHashMap<>();

    private PipRendererCallback mPipRendererCallback;

    public static ALClient getInstance() {
        return getInstanceById(defaultId);
    }

    /**
     * Private, so instances come only from getInstanceById.
     */
    private ALClient(String identification) {
        this.identification = identification;
    }

    /**
     * Calling this again replaces loginCore_ and callCore_, and listeners added to the previous
     * cores are not carried over to the new ones.
     */
    public void InitSDK(final Context context, ALMessageManagerParams ammParams) {
        ContextUtils.initialize(context);

        QTBManager.getInstance().init(context);

        openXlog(context, true);

        loginCore_ = new LoginCore(context, ammParams);
        callCore_ = new CallCore();
        ALAudioCtrl.getInstance().init(context);
        SqliteUtil.init(context);
        AppLogic.setCallBack(new AppLogic.ICallBack() {

            @Override
            public int getClientVersion() {
                return 0;
            }

            @Override
            public AppLogic.DeviceInfo getDeviceType() {
                return new AppLogic.DeviceInfo("android", "android");
            }

            @Override
            public String getAppFilePath() {
                // FileUtil.init runs on every call of getAppFilePath, not once.
                FileUtil.init(context);
                return FileUtil.getPath();
            }
        });
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE, logging is console-only and enableFile changes only the log
     * level. With the permission, a file appender is opened under external storage at /QTB/log
     * with the file prefix QTB, and enableFile picks the appender settings and console output.
     */
    public void openXlog(Context context, boolean enableFile) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (enableFile) {
                Xlog.setConsoleLogOpen(true);
                Xlog.setLogLevel(0);
            } else {
                Xlog.setConsoleLogOpen(true);
            }
            Log.setLogImp(new Xlog());
        } else {

            String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
            final String logPath = SDCARD + "/QTB/log";
            final String logFileName = "QTB";
            // Runs only when the storage permission is granted.
            Event.onCreate();
            if (enableFile) {
                Xlog.appenderOpen(0, 0, "", logPath, logFileName, true);
                Xlog.setConsoleLogOpen(true);
            } else {
                Xlog.appenderOpen(2, 0, "", logPath, logFileName, true);
                Xlog.setConsoleLogOpen(false);
            }
            Log.setLogImp(new Xlog());
        }
    }

    public void login(ALAUser _user, ALLoginCallBack _callback) {
        loginCore_.login(_user, _callback);
    }

    public void setMessageServerLogin(boolean loginMessageServer){
        loginCore_.setMessageServerLogin(loginMessageServer);
    }

    public void addQuestionListener(QTBQuestionListener listener) {
        QTBManager.getInstance().addQuestionListener(listener);
    }

    public void removeQuestionListener(QTBQuestionListener listener) {
        QTBManager.getInstance().removeQuestionListener(listener);
    }

    public void logout(ALLogoutCallBack logoutCallBack) {
        loginCore_.logout(logoutCallBack);
    }

    public void addClientListener(ALClientListener listener) {
        loginCore_.addForceLogoutListener(listener);
    }

    public void removeClientListener(ALClientListener listener) {
        loginCore_.removeForceLogoutListener(listener);
    }

    public void addCallInListener(ALClientCallSessionInListener listener) {
        callCore_.addCallInListener(listener);
    }

    public void removeCallInListener(ALClientCallSessionInListener listener) {
        callCore_.removeCallInListener(listener);
    }

    /**
     * When callCallout is false, onError gets code -1, an empty description and a null session,
     * and no call is started.
     */
    public void startCallAgent(String otherAgent, ALContactsType contactType, ALClientStartCallListener listener) {
        if (!QTBManager.getInstance().callCallout()) {
            listener.onError(-1, "", null);
            return;
        }
        callCore_.startCallAgent(otherAgent, contactType, listener);
    }

    public void startCallNum(String otherNum, ALContactsType contactType, ALClientStartCallListener listener){
        if (!QTBManager.getInstance().callCallout()) {
            listener.onError(-1, "", null);
            return;
        }
        callCore_.startCallNum(otherNum, contactType,listener);
    }
    public void startCallNum(String otherNum, String strategy,ALContactsType contactType, ALClientStartCallListener listener){
        if (!QTBManager.getInstance().callCallout()) {
            listener.onError(-1, "", null);
            return;
        }
        // A null or empty strategy falls back to the overload without a strategy.
        if (strategy != null && !strategy.isEmpty()) {
            callCore_.startCallNum(otherNum, strategy,contactType, listener);
        } else {
            callCore_.startCallNum(otherNum, contactType,listener);
        }

    }
    /**
     * Passes only the agent and listener on to startCallSP and does not check callCallout.
     */
    public void startCallAgentVideo(String agent, ALContactsType contactType, ALClientStartCallListener listener) {
        callCore_.startCallSP(agent, listener);
    }

    public ALCallSession getActiveCallSession() {
        return callCore_.getActiveCallSession();
    }

    /**
     * Worked case: getInstance() with defaultId "" creates an instance under "". Then
     * getInstanceById("a") sees an empty defaultId and an entry under "", so it makes "a" the
     * default and renames that same instance to "a". After that, "" and "a" both map to it,
     * because removeOld is false. If the registry is empty, the first non-empty id simply becomes
     * the default.
     */
    public static ALClient getInstanceById(String id) {
        ALClient instance;
        if (TextUtils.isEmpty(id)) {
            id = defaultId;
        } else {
            if (TextUtils.isEmpty(defaultId)) {
                if (mutiMap.containsKey(defaultId)) {
                    instance = mutiMap.get(defaultId);
                    defaultId = id;
                    instance.setIdentification(id, false);
                    return instance;
                } else {
                    defaultId = id;
                }
            }
        }

        if (mutiMap.containsKey(id)) {
            instance = mutiMap.get(id);
        } else if (id.equals(defaultId) && mutiMap.containsKey("")) {
            instance = mutiMap.get("");
            mutiMap.put(defaultId, instance);
        } else {
            instance = new ALClient(id);
            mutiMap.put(id, instance);
        }

        return instance;
    }

    /**
     * Returns the live registry itself, so changes callers make affect every lookup.
     */
    public static ConcurrentHashMap<String, ALClient> getMutiTIMMangerMap() {
        return mutiMap;
    }

    /**
     * An empty id is ignored with a warning, and an unchanged id returns early. When the old id
     * was the default, or no default exists, the default follows the new id. removeOld drops the
     * old key only if it still maps to this instance. The new key is always written, replacing any
     * other instance under it.
     */
    public void setIdentification(String newid, boolean removeOld) {
        if (TextUtils.isEmpty(newid)) {
            Log.w(tag, "setIdentification->enter with empty id");
            return;
        }

        if (TextUtils.isEmpty(identification) || !newid.equals(identification)) {
            Log.d(tag, "setIdentification->update id:" + identification + "=>" + newid + ", " + removeOld);
        } else {
            return;
        }

        if (TextUtils.isEmpty(identification)) {

        } else {
            if (TextUtils.isEmpty(defaultId) || identification.equals(defaultId)) {
                defaultId = newid;
            }

            if (removeOld && !TextUtils.isEmpty(identification) && mutiMap.containsKey(identification)
                    && mutiMap.get(identification) == this) {
                mutiMap.remove(identification);
            }
        }
        identification = newid;
        mutiMap.put(newid, this);
    }

    public void setConnectionListener(ALConnListener listener) {
        connListener = listener;
    }

    public boolean callCallout() {
        return QTBManager.getInstance().callCallout();
    }

    public boolean isRinging() {
        return QTBManager.getInstance().getState() == 2;
    }

    public PipRendererCallback getmPipRendererCallback() {
        return mPipRendererCallback;
    }

    public void setmPipRendererCallback(PipRendererCallback mPipRendererCallback) {
        this.mPipRendererCallback = mPipRendererCallback;
    }

    public void startDetect(String detectNumber){
        Request.startDetect(detectNumber);
    }
    public String endDetect(){
        return Request.endDetect();
    }

}
