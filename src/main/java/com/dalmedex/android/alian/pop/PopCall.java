/*
 * Builds and owns a floating overlay window holding a button and an elapsed-time label, for use by
 * the call services. The constructor reads the window manager, screen width and status bar height,
 * and initPopCall must run next: it sets the window layout parameters, inflates and measures the
 * view, wires touches to a gesture detector for the PopListener, and creates the PermissionDialog
 * for the PermissionCallback. showPopCall adds the window and finishes the calling Activity, and
 * dismissPopCall removes it, with isShowPop tracking which state applies. The public fields are
 * read and written directly by the services to drag the window and update the time.
 */
package com.dalmedex.android.alian.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.view.GestureDetectorCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedex.android.R;
import com.dalmedex.android.alian.util.DeviceUtils;
import com.dalmedex.android.alian.util.ScreenInfo;

public class PopCall {

    private Context context;
    public WindowManager mWindowManager;
    private int mScreenWidth;
    public int mStatusHeight;
    public ImageView mbtnPop;
    public TextView pop_time;
    public WindowManager.LayoutParams wmParams;
    public FrameLayout mRLPopCall;
    private PermissionDialog mPermissionDialog;
    private boolean isShowPop;

    public PopCall(Context context) {
        this.context = context;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        ScreenInfo mScreenInfo = new ScreenInfo(context);
        // Read once here; initPopCall uses both values for the start position, and the services
        // use mStatusHeight while dragging.
        mScreenWidth = mScreenInfo.getWidth();
        mStatusHeight = mScreenInfo.getStatusHeight();
    }

    public void initPopCall(PopListener popListener, PermissionCallback permissionCallback) {
        GestureDetectorCompat mDetector = new GestureDetectorCompat(context, new PopGestureListener(popListener));
        mPermissionDialog = new PermissionDialog(permissionCallback);
        wmParams = new WindowManager.LayoutParams();
        // TYPE_PHONE is a system overlay type, so adding it needs the overlay permission;
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind it.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

//       以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = mScreenWidth - DeviceUtils.dip2px(context, 80);
        wmParams.y = DeviceUtils.dip2px(context, 120) - mStatusHeight;

//       设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRLPopCall = (FrameLayout) inflater.inflate(R.layout.pop_call, null);
        mbtnPop = mRLPopCall.findViewById(R.id.btn_pop);
        pop_time = mRLPopCall.findViewById(R.id.pop_time);
        // Measuring before the view is attached gives mbtnPop a measured size, which the services'
        // onPopTouch needs to centre the button under the finger.
        mRLPopCall.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mbtnPop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the gesture detector built with the PopListener and is
                // consumed, so no other touch handling sees it.
                mDetector.onTouchEvent(event);
                return true;
            }
        });

    }

    public void showPopCall(Context context) {
        // The guard stops the view from being added twice, which WindowManager rejects; the
        // context must be an Activity, because it is finished once the overlay is up.
        if (mRLPopCall != null && !isShowPop) {
            isShowPop = true;
            mWindowManager.addView(mRLPopCall, wmParams);
            //去除Activity界面，显示悬浮窗
            ((Activity) context).finish();
        }
    }

    public void dismissPopCall() {
        // Removes only when shown, so repeated dismiss calls, such as from onPopClick and
        // dismissPopCall, do nothing.
        if (mRLPopCall != null && isShowPop) {
            isShowPop = false;
            mWindowManager.removeView(mRLPopCall);
        }
    }

    public void showDialog(Context context) {
        mPermissionDialog.showDialog(context);
    }

    public void dismissDialog(Context context) {
        mPermissionDialog.dismissDialog(context);
    }

}
