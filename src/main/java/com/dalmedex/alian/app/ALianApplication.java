/*
 * Sets up the app's shared services once per process start, in this order: stored preferences,
 * logging, region, dialog templates, crash reporting, the messaging SDK, the Dagger component, the
 * call service, saved login data and activity lifecycle tracking. It keeps static state that other
 * classes read: the application context, the actList of soft activity references that exit()
 * finishes, and the foreground and calling flags. initIPConfig builds the component that the SDK
 * question listener reads whenever an event arrives. Lifecycle callbacks recheck foreground status
 * on every activity start and stop, and then show or hide the pop-call or reopen hidden call
 * screens.
 */
package com.dalmedex.alian.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.model.TextCallInfo;
import com.dalmedex.alian.app.module.ApiServiceModule;
import com.dalmedex.alian.app.module.AppModule;
import com.dalmedex.alian.app.module.HttpModule;
import com.dalmedex.alian.common.DialogProxy;
import com.dalmedex.alian.entity.region.RegionManager;
import com.dalmedex.alian.event.RefreshEvent;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.util.AppLogger;
import com.dalmedex.alian.util.ImA2CFromType;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.alian.util.SharedUtils;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.ALMessageManagerParams;
import com.dalmedex.android.alian.ALQuestionListener;
import com.litesuits.orm.LiteOrm;
import com.tencent.bugly.imsdk.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ALianApplication extends MultiDexApplication {

    /**
     * Soft references let the listed activities still be garbage collected; exit() finishes only
     * the ones whose referent is still present.
     */
    public static List<SoftReference<Activity>> actList;
    public static LiteOrm liteOrm;
    /**
     * Set at the start of onCreate and null before it, so getContext() callers such as
     * ApplicationConfig depend on onCreate having run.
     */
    private static Context context;
    /**
     * Starts as true and is recomputed from ActivityManager on every activity start and stop.
     */
    public static boolean isAppOnForeground = true;
    public static boolean isCalling = false;
    /**
     * Held only in memory, so it returns to true in each new process.
     */
    private boolean mIsFirstLaunch = true;

    private ALQuestionListener questionListener;
    public static Context getContext() {
        return context;
    }
    /**
     * Null until initIPConfig runs, and replaced each time it runs.
     */
    AppComponent appComponent;



    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step so the init calls below, and anything that reads
        // getContext() during them, get a non-null context.
        context = this;
        actList = new ArrayList<>();

        //初始化存储工具类
        SharedUtils.init(context);
        SharedLoginUtils.init(context);

        //初始化日志打印
        AppLogger.init(true);

        //初始化地域设置
        RegionManager.init(this);

        //初始化弹出框设置
        DialogProxy.setMsgDialogLayoutRes(R.layout.dialog_template_new);
        DialogProxy.setMsgDialogTheme(R.style.dialog);

        DialogProxy.setProgressDialogLayoutRes(R.layout.progress_dialog_template);
        DialogProxy.setProgressDialogTheme(R.style.Custom_Dialog_Dim);

        //腾讯官方的crash上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        //初始化ALianIMSDK
        ALMessageManagerParams params = new ALMessageManagerParams();
        // The SDK parameters come from Constant, and InitSDK runs before initIPConfig because
        // initIPConfig registers its listener on the ALClient instance.
        params.setSdkAppId(Constant.getSDK_APPID_INT());
        params.setAccountType(Constant.getACCOUNT_TYPE());
        params.setPrivateKey(Constant.getECKEY());
        String ll = params.toString();
        params.setAppIdAt3rd(Constant.getSDK_APPID());
        params.setUserDalmedexIM(false);
        ALClient.getInstance().InitSDK(this,params);
        initIPConfig();

        // 初始化刷新数据广播的订阅和反订阅
        RefreshEvent.getInstance();

        //开启通知服务
        Intent intent = new Intent(this, CallSessionService.class);
        // From API 26 a background app has to use startForegroundService, and the platform then
        // expects the service to call startForeground soon after or it stops the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0使用startForegroundService启动一个前台服务。
            startForegroundService(intent);
        } else {
            // Android 8.0以前的使用startService启动服务也可以
            startService(intent);
        }

        //初始化弹出层
        PopCall popCall = new PopCall();
        popCall.initPopCall();

        // The saved account and info models are loaded here, before the listener's callbacks and
        // lifecycle handlers call LoginManager.getLoginAccount().
        LoginManager.loadAccountModel(this);
        LoginManager.loadInfoModel(this);
        A2CTimerTask.initTimer();

        // Registered last, so foreground tracking starts only after all the setup above is done.
        registerActivityLifecycle();
        ALMessageEvent.init();


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public boolean isFirstLaunch() {
        return mIsFirstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        mIsFirstLaunch = firstLaunch;
    }

    public static void exit() {

        // The size is read once; entries whose activity has already been collected return null
        // from get() and are skipped.
        int j = actList.size();

        for (int i = 0; i < j; i++) {
            if (actList.get(i).get() != null)
                actList.get(i).get().finish();

        }

    }

    /**
     * Rebuilds the component on every call. The listener reads the appComponent field when each
     * event arrives, so it uses the newest component without having to be re-created for it.
     */
    public void initIPConfig() {

        appComponent = DaggerAppComponent.builder()
                .apiServiceModule(new ApiServiceModule())
                .appModule(new AppModule(this))
                .httpModule(new HttpModule())
                .build();
        //初始化sdk监听
        if (questionListener == null){
            initQuestionListener();
        }else {
            // The old listener is removed before the new one is added, so repeated calls leave
            // only one listener from this class registered on ALClient.
            ALClient.getInstance().removeQuestionListener(questionListener);
            initQuestionListener();
        }

    }

    /**
     * 初始化sdk的消息监听
     */
    private void initQuestionListener() {
        // Both the first and third TextCallInfo arguments are the logged-in account. Events from
        // types other than ImA2CFromType.APP are sent to wxnearest as the string form of that
        // object. Results and errors are dropped, but the error lambda must stay: in RxJava 1 a
        // subscribe call with no error handler throws OnErrorNotImplementedException when the
        // request fails.
        questionListener =  new ALQuestionListener() {
            @Override
            public void onQuestionBuild(String from, int type, String invokeId, String keyword, String manangeId) {
                TextCallInfo textCallInfo = new TextCallInfo(LoginManager.getLoginAccount(),from,LoginManager.getLoginAccount(),invokeId,type,keyword,manangeId);
                if (type != ImA2CFromType.APP){
                    appComponent.getApiQTBService()
                            .wxnearest(textCallInfo.toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result->{
                            },throwable -> {
                            });
                }
            }

            @Override
            public void onQuestionCancel(String from, int type, String invokeId) {
                // A null or empty sender sends no hang-up request; otherwise the event's type is
                // passed as chantype.
                if (!TextUtils.isEmpty(from)){
                    appComponent.getApiMultiChannelService().clearcall(from,
                            LoginManager.getLoginAccount(),
                            invokeId,
                            type
                            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r->{

                    },t->{});
                }
            }
        };
        ALClient.getInstance().addQuestionListener(questionListener);
    }

    /**
     * The field keeps its reference after removal, so a later initIPConfig removes it once more
     * and then registers a new listener.
     */
    public void removeQuestionListener(){
        if (questionListener != null){
            ALClient.getInstance().removeQuestionListener(questionListener);
        }
    }

    private void registerActivityLifecycle(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Foreground status is asked of the system here, not counted from start and stop
                // events.
                isAppOnForeground = isAppOnForeground();
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivityStarted");
                if (isAppOnForeground){
                    // An active pop-call takes priority. Only when there is none are the calling
                    // or called screens that were marked hidden reopened, and NEW_TASK is needed
                    // because they are started from the application context.
                    if (PopCall.callPop){
                        PopCall.showPopCall();
                    }else {
                        if (CallingActivity.isUIHide){
                            startActivity(new Intent(context,CallingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        if (CalledActivity.isUIHide){
                            startActivity(new Intent(context,CalledActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isAppOnForeground = isAppOnForeground();
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivityStopped");
                // The pop-call is hidden only when the whole app has gone to the background, not
                // on every activity stop.
                if (!isAppOnForeground && PopCall.callPop){
                    PopCall.hidePopCall();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i("MyTAG","++++++++++++++++ALianApplication:onActivityDestroyed");
            }
        });
    }

    //判断程序是否在前台运行
    public  boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package at IMPORTANCE_FOREGROUND counts, so a
            // process with a suffixed name such as "pkg:remote" is never matched.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
