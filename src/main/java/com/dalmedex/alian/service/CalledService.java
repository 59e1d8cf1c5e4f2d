/*
 * Runs the timer and floating overlay for the called-side call screen, starting the timer as soon
 * as the service is created. A Handler message re-posts itself every second: each tick formats the
 * elapsed seconds, writes them to the overlay's time label and posts a CalledEvent on EventBus.
 * Activities bind through CalledBinder to reach the instance and call showPopCall, dismissPopCall,
 * showDialog or setLockscreen. PopCall calls back into onPopClick and onPopTouch for gestures and
 * into onPermissionCancel from its permission dialog.
 */
package com.dalmedex.alian.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateUtils;

import com.dalmedex.alian.event.CalledEvent;
import com.dalmedex.alian.event.CallPopEvent;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter;
import com.dalmedex.android.alian.pop.PermissionCallback;
import com.dalmedex.android.alian.pop.PopCall;
import com.dalmedex.android.alian.pop.PopListener;
import com.dalmedex.android.alian.pop.PopNotify;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CalledService extends Service implements PopListener, PermissionCallback {
    /**
     * Message code for the one-second tick; removeMessages uses the same code to stop the loop.
     */
    private static final int TIMEWHAT = 17;
    Handler handler;
    PopCall mPopCall;
    /**
     * Cleared by the first showDialog call, so the permission dialog is offered at most once per
     * service instance.
     */
    private boolean isPopFirst = true;
    /**
     * False until setLockscreen is called; passed both to the reopened call screen and to the
     * fallback notification.
     */
    private boolean lockscreen;

    public void setLockscreen(boolean lockscreen) {
        this.lockscreen = lockscreen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPopCall = new PopCall(this);
        mPopCall.initPopCall(this, this);
        // Captured once here, so elapsed time counts from service creation.
        final long startTime = System.currentTimeMillis();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Whole seconds since creation, which formatElapsedTime renders as minutes and
                // seconds; for example, 125000 ms gives 125, shown as two minutes and five
                // seconds.
                int time = (int) (System.currentTimeMillis() - startTime) / 1000;
                Observable.just(DateUtils.formatElapsedTime(time)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    mPopCall.pop_time.setText(s);
                    EventBus.getDefault().post(new CalledEvent(s, time));
                });
                // Each tick queues the next one, so the loop runs until the TIMEWHAT messages are
                // removed.
                handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
                return false;
            }
        });
        // Starts the loop at creation, unlike CallingService, which waits for startTime().
        handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Drops queued ticks so the callback stops updating the overlay and posting events after
        // destruction.
        handler.removeMessages(TIMEWHAT);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CalledBinder();
    }

    public class CalledBinder extends Binder {
        public CalledService getService() {
            return CalledService.this;
        }
    }

    /**
     * Stops the ticks only; the overlay stays as it is, and in this class only onCreate sends the
     * first tick.
     */
    public void StopCalled() {
        handler.removeMessages(TIMEWHAT);
    }

    @Override
    public void onPopClick() {
        mPopCall.dismissPopCall();//点击屏幕隐藏悬浮窗
        // NEW_TASK is needed because the activity is started from a Service context; the extras
        // carry the call state and the lock-screen flag.
        startActivity(new Intent(this, CalledActivity.class)
                .putExtra("isCalling", true)
                .putExtra("lockscreen", lockscreen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onPopTouch(float x, float y) {
        // Centres the button under the touch point by subtracting half its measured size, and
        // shifts y up by the status bar height.
        mPopCall.wmParams.x = (int) (x - mPopCall.mbtnPop.getMeasuredWidth() / 2);
        mPopCall.wmParams.y = (int) (y - mPopCall.mbtnPop.getMeasuredHeight() / 2) - mPopCall.mStatusHeight;
        mPopCall.mWindowManager.updateViewLayout(mPopCall.mRLPopCall, mPopCall.wmParams);
    }

    @Override
    public void onPermissionCancel(Context context) {
        // The context must be an Activity, because it is finished here. The called screen's id
        // keeps this notification apart from CallingService's.
        EventBus.getDefault().post(new CallPopEvent(true, 1));
        // Shows a notification that reopens the called screen in place of the overlay, passing the
        // lock-screen flag along.
        PopNotify.showNotify(this, CalledPresenter.PUSHID, CalledActivity.class, true, lockscreen);
        ((Activity) context).finish();
    }

    public void showPopCall(Context context) {
        mPopCall.showPopCall(context);
    }

    public void dismissPopCall() {
        mPopCall.dismissPopCall();
    }

    public void showDialog(Context context) {
        // Later calls skip the dialog and go straight to the notification fallback in
        // onPermissionCancel, which also finishes the given Activity.
        if (isPopFirst) {
            isPopFirst = false;
            mPopCall.showDialog(context);
        } else {
            onPermissionCancel(context);
        }
    }
}
