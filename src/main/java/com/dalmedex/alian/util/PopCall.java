/*
 * Manages a floating overlay call bar, drawn over other apps, with an elapsed-time label that
 * updates once a second. The inflated view, its layout params, the window manager and the timer
 * handler are static and are set by the constructor and initPopCall. Both must run before initTime
 * or the static show, hide and dismiss methods can do anything. Touches on the bar's button go to
 * a gesture detector built from PopGestureListener with this object as its PopListener. onPopClick
 * reopens the calling or called screen by the stored status, and onPopTouch moves the window to
 * follow a drag.
 */
package com.dalmedex.alian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedex.alian.R;
import com.dalmedex.alian.ui.call.CalledActivity;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.android.alian.pop.PopGestureListener;
import com.dalmedex.android.alian.pop.PopListener;
import com.dalmedex.android.alian.util.DeviceUtils;
import com.dalmedex.android.alian.util.ScreenInfo;

import org.webrtc.ContextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PopCall implements PopListener {
    /**
     * True while the view is added to the window manager. hidePopCall, showPopCall() and
     * dismissPopCall check it so they neither remove an absent view nor add the view twice.
     */
    private static boolean isShowPop = false;
    /**
     * Status from the last showPopCall(Activity, ...) call. Values 1 and 2 reopen CallingActivity,
     * 3 and 4 reopen CalledActivity, and only 2 and 4 start the timer there.
     */
    private static int mStatus;
    static Handler handler;
    /**
     * Wall-clock milliseconds treated as the moment the call started. Each tick computes the
     * elapsed time from this value, so ticks do not drift.
     */
    static long startTime;
    int time;
    /**
     * Message code for the once-a-second timer tick. Removing it is what stops the loop.
     */
    private static final int TIMEWHAT = 16;

    public static FrameLayout mRLPopCall;
    public ImageView mbtnPop;

    public static TextView pop_time;
    public static boolean callPop = false;
    public static WindowManager.LayoutParams wmParams;
    public static WindowManager mWindowManager;
    private int mScreenWidth;// 屏幕宽高参数
    public int mStatusHeight;

    private Context context;

    public PopCall() {
        context = ContextUtils.getApplicationContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度
        ScreenInfo mScreenInfo = new ScreenInfo(context);
        mScreenWidth = mScreenInfo.getWidth();
        //status高
        mStatusHeight = mScreenInfo.getStatusHeight();
        // The handler uses the Looper of the thread that builds PopCall. Each tick reposts itself
        // one second later, so the loop keeps running until removeMessages(TIMEWHAT) is called.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Example: 125000 ms since startTime gives 125 s, which formatElapsedTime shows as
                // 02:05.
                time = (int) (System.currentTimeMillis() - startTime) / 1000;
                Observable.just(DateUtils.formatElapsedTime(time)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(b -> pop_time.setText(b));
                handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
                return false;
            }
        });
    }

    public void initPopCall() {
        //创建手势检测器，手势交给PopGestureListener处理
        GestureDetectorCompat mDetector = new GestureDetectorCompat(context, new PopGestureListener(this));

        wmParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows shown over other apps.
        // Older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {//8.0新特性
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;//图片格式
        // A non-focusable overlay lets key events such as back reach the window underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗口至左上角，需求结果所示坐标的定位

        // The bar starts 80 dp in from the right edge and 120 dp down. It applies the same status
        // bar offset that onPopTouch subtracts while dragging.
        wmParams.x = mScreenWidth - DeviceUtils.dip2px(context, 80);
        wmParams.y = DeviceUtils.dip2px(context, 120) - mStatusHeight;

        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflaterCall = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取浮动窗口视图所在布局
        mRLPopCall = (FrameLayout) inflaterCall.inflate(R.layout.pop_call, null);

        mbtnPop = mRLPopCall.findViewById(R.id.btn_pop);
        pop_time = mRLPopCall.findViewById(R.id.pop_time);

        //计算控件大小
        mRLPopCall.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //添加触屏监听事件
        mbtnPop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将该事件交给GestureDetector处理
                mDetector.onTouchEvent(event);
                // Every touch is consumed, so the detector receives the full down, move and up
                // sequence it needs to tell a tap from a drag.
                return true;
            }
        });
    }

    /* start不显示时间，be called 显示时间*/
    public static void showPopCall(Activity activity, int status, int time) {
        // Nothing happens until initPopCall has inflated the view.
        if (mRLPopCall != null) {
            mStatus = status;
            isShowPop = true;
            mWindowManager.addView(mRLPopCall, wmParams);
            callPop = true;

            switch (status) {
                case 1:
                    pop_time.setVisibility(View.GONE);
                    break;
                case 2:
                case 4:
                    pop_time.setVisibility(View.VISIBLE);
                    // startTime is moved back by time seconds so the label continues the call's
                    // existing duration. For example, time = 30 makes the first tick, one second
                    // later, show 00:31.
                    startTime = System.currentTimeMillis() - time * 1000;
                    handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
                    break;
                case 3:
                    pop_time.setVisibility(View.GONE);
                    break;
            }

            // 调用返回键，进入主界面
            if (activity != null) {
                // Moves the activity's whole task to the background so the overlay sits over
                // whatever is shown next.
                activity.moveTaskToBack(true);
            }
        }
    }

    /**
     * Restarts the count from zero. Unlike the show methods, it has no null check, so pop_time and
     * handler must already be set.
     */
    public static void initTime() {
        pop_time.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
    }

    /**
     * Removes the view but leaves the tick loop running. A later showPopCall() therefore shows the
     * correct elapsed time. dismissPopCall stops the timer as well.
     */
    public static void hidePopCall() {
        if (mRLPopCall != null && isShowPop) {
            isShowPop = false;
            pop_time.setVisibility(View.GONE);
            mWindowManager.removeView(mRLPopCall);
        }
    }

    /**
     * Re-adds the bar without changing startTime or mStatus, so both are kept from the earlier
     * showPopCall(Activity, ...) call.
     */
    public static void showPopCall() {
        if (mRLPopCall != null && !isShowPop) {
            isShowPop = true;
            pop_time.setVisibility(View.VISIBLE);
            mWindowManager.addView(mRLPopCall, wmParams);
        }
    }

    /**
     * mRLPopCall调用后 关闭浮动电话条
     */
    public static void dismissPopCall() {
        if (mRLPopCall != null && isShowPop) {
            isShowPop = false;
            // Stops the self-reposting tick loop started by showPopCall or initTime.
            handler.removeMessages(TIMEWHAT);
            pop_time.setVisibility(View.GONE);
            mWindowManager.removeView(mRLPopCall);
        }
    }

    public boolean isShowPop() {
        return isShowPop;
    }

    /**
     * popwindow点击回调
     */
    @Override
    public void onPopClick() {
        // The timer is stopped here as well, because dismissPopCall removes messages only while
        // the bar is showing.
        handler.removeMessages(TIMEWHAT);
        callPop = false;
        dismissPopCall();
            /* start回拨界面，  be called自定义被叫相关界面*/
        switch (mStatus) {
            case 1:
            case 2:
                // The context is the application context, not an Activity, so starting an activity
                // from it requires FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(new Intent(context, CallingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 3:
            case 4:
                context.startActivity(new Intent(context, CalledActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    /**
     * 拖动时让悬浮按钮中心跟随触点
     */
    @Override
    public void onPopTouch(float targetX, float targetY) {
        // Centers the button on the touch point. Example: a 100 px button, target (500, 800) and a
        // 60 px status bar give x = 450 and y = 690.
        wmParams.x = (int) (targetX - mbtnPop.getMeasuredWidth() / 2);
        wmParams.y = (int) (targetY - mbtnPop.getMeasuredHeight() / 2) - mStatusHeight;
        //刷新
        mWindowManager.updateViewLayout(mRLPopCall, wmParams);
    }


}
