/*
 * Runs the timer and floating overlay for the calling-side screen; the service is bound through
 * CallingBinder and drives a PopCall built in onCreate. Unlike CalledService, the one-second tick
 * loop starts only when startTime() is called, and that call also sets the zero point. Each tick
 * formats the elapsed seconds, sets the overlay's time label and posts a CallingEvent. PopCall
 * reports taps and drags back through onPopClick and onPopTouch, and onPermissionCancel replaces
 * the overlay with a notification and closes the screen.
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

import com.dalmedex.alian.event.CallPopEvent;
import com.dalmedex.alian.event.CallingEvent;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.ui.call.presenter.CallingPresenter;
import com.dalmedex.android.alian.pop.PermissionCallback;
import com.dalmedex.android.alian.pop.PopCall;
import com.dalmedex.android.alian.pop.PopListener;
import com.dalmedex.android.alian.pop.PopNotify;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CallingService extends Service implements PopListener, PermissionCallback {
    /**
     * Message code for the one-second tick, also used by removeMessages in onDestroy.
     */
    private static final int TIMEWHAT = 16;
    Handler handler;
    PopCall mPopCall;
    /**
     * Set by startTime, so elapsed time counts from that call rather than from service creation.
     */
    long startTime;
    private boolean isPopFirst = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mPopCall = new PopCall(this);
        mPopCall.initPopCall(this, this);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Whole seconds since startTime; for example, 65 seconds is shown as one minute
                // and five seconds.
                int time = (int) (System.currentTimeMillis() - startTime) / 1000;

                Observable.just(DateUtils.formatElapsedTime(time)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    mPopCall.pop_time.setText(s);
                    //发送正在通话的广播
                    EventBus.getDefault().post(new CallingEvent(s, time));
                });

                // Re-queues the next tick, keeping the loop alive until onDestroy removes TIMEWHAT
                // messages.
                handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
                return false;
            }
        });
        //sendMessage在start时调用
    }

    /**
     * Needs the handler built in onCreate; the first tick arrives one second after this call.
     */
    public void startTime() {
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued ticks so the timer stops once the service is destroyed.
        handler.removeMessages(TIMEWHAT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CallingBinder();
    }

    public class CallingBinder extends Binder {
        public CallingService getService() {
            return CallingService.this;
        }
    }

    @Override
    public void onPopClick() {
        mPopCall.dismissPopCall();//点击屏幕隐藏悬浮窗
        // NEW_TASK is required when starting an activity from a Service context.
        startActivity(new Intent(this, CallingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onPopTouch(float x, float y) {
        // Places the button's centre on the touch point, correcting y for the status bar height.
        mPopCall.wmParams.x = (int) (x - mPopCall.mbtnPop.getMeasuredWidth() / 2);
        mPopCall.wmParams.y = (int) ((y - mPopCall.mbtnPop.getMeasuredHeight() / 2)) - mPopCall.mStatusHeight;
        mPopCall.mWindowManager.updateViewLayout(mPopCall.mRLPopCall, mPopCall.wmParams);
    }

    @Override
    public void onPermissionCancel(Context context) {
        // The context must be an Activity. The calling screen's id keeps this notification apart
        // from CalledService's.
        EventBus.getDefault().post(new CallPopEvent(true, 0));
        // Reopens the calling screen from the notification; both flags are false here, whereas
        // CalledService passes true and its lockscreen value.
        PopNotify.showNotify(this, CallingPresenter.PUSHID, CallingActivity.class, false, false);
        ((Activity) context).finish();
    }

    public void showPopCall(Context context) {
        mPopCall.showPopCall(context);
    }

    public void dismissPopCall() {
        mPopCall.dismissPopCall();
    }

    public void showDialog(Context context) {
        //只在第一次显示
        if (isPopFirst) {
            // Cleared before the dialog shows, so any second call takes the onPermissionCancel
            // branch regardless of the first dialog's outcome.
            isPopFirst = false;
            mPopCall.showDialog(context);
        } else {
            //如果dialog也不能显示，直接关闭弹窗
            onPermissionCancel(context);
        }

    }


}
