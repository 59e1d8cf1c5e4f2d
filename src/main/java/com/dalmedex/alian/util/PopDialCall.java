/*
 * Shows a bottom popup of call options over a dimmed activity. The constructor reads half the
 * screen width, the window attributes and the smallest screen width once. Each popCall inflates a
 * fresh view and popup, and dismiss() acts on the latest popup, so dismiss() needs popCall to have
 * run first. The caller's listener receives the option clicks, except close, and also voice when
 * hide is true; those two go to this class's own listener.
 */
package com.dalmedex.alian.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmedex.alian.R;

public class PopDialCall {
    private Activity activity;
    private PopupWindow popCall;
    private Window window;
    private WindowManager.LayoutParams p_lp;
    /**
     * width is half the screen width in pixels. On screens with a smallest width under 600 dp it
     * is both the popup height and its top corner radius.
     */
    private int width, smallestScreenWidth;

    public PopDialCall(Activity activity) {
        this.activity = activity;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // For example, a 1080 px wide display gives 540.
        width = metric.widthPixels / 2;
        window = activity.getWindow();
        p_lp = window.getAttributes();
        Configuration config = activity.getResources().getConfiguration();
        smallestScreenWidth = config.smallestScreenWidthDp;
    }

    public void popCall(View v, boolean hide, boolean isTab, View.OnClickListener click) {
        View pop_call_view = LayoutInflater.from(activity).inflate(R.layout.pop_dial_call, null);
        LinearLayout.LayoutParams lp;
        popCall = new PopupWindow(pop_call_view);
        if (smallestScreenWidth < 600) {
            // The cast requires the layout's root background to be a GradientDrawable.
            // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded.
            GradientDrawable gradientDrawable = (GradientDrawable) pop_call_view.getBackground();
            gradientDrawable.setCornerRadii(new float[]{width, width, width, width, 0, 0, 0, 0});
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popCall.setHeight(lp.height);
        popCall.setWidth(lp.width);
        // A non-null background drawable lets the outside-touchable popup close when the user
        // touches outside it.
        popCall.setBackgroundDrawable(new BitmapDrawable());
        popCall.setOutsideTouchable(true);
        popCall.setFocusable(true);
        popCall.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity to the activity window however the popup is closed,
                // whether by the close button, an outside touch or dismiss().
                p_lp.alpha = 1f;
                window.setAttributes(p_lp);
            }
        });
        // popCall was created just above, so isShowing is false here and this branch always shows
        // the popup.
        if (popCall.isShowing()) {
            popCall.dismiss();
        } else {
            // Alpha 0.5 dims the whole activity window while the popup is open.
            p_lp.alpha = 0.5f;
            window.setAttributes(p_lp);
            popCall.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        /*语音不可用*/
        if (hide) {
            // When voice is unavailable, it gets this class's notice instead of the caller's
            // listener. Phones swap its top icon and larger screens grey its text.
            pop_call_view.findViewById(R.id.ll_call_yuyin).setOnClickListener(onClick);
            if (smallestScreenWidth < 600) {
                Drawable rightDrawable = ContextCompat.getDrawable(activity, R.drawable.yuyin_wx);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                TextView tvCallYuyin = pop_call_view.findViewById(R.id.ll_call_yuyin);
                tvCallYuyin.setCompoundDrawables(null, rightDrawable, null, null);
            } else {
                TextView tvCallYuyin = pop_call_view.findViewById(R.id.ll_call_yuyin);
                tvCallYuyin.setTextColor(ContextCompat.getColor(activity, R.color.text_gray));
            }
        } else {
            pop_call_view.findViewById(R.id.ll_call_yuyin).setOnClickListener(click);
        }

        // These two options always go to the caller's listener, whatever hide is.
        pop_call_view.findViewById(R.id.ll_call_wanglou).setOnClickListener(click);
        pop_call_view.findViewById(R.id.ll_call_benji).setOnClickListener(click);
        // Close always uses the internal listener, which dismisses the current popup.
        pop_call_view.findViewById(R.id.ll_call_guanbi).setOnClickListener(onClick);
    }

    public void dismiss() {
        popCall.dismiss();
    }

    /**
     * Handles only two ids: the voice item when it is unavailable, which shows a toast, and close,
     * which dismisses the popup. Any other id does nothing.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_call_yuyin:
                    Toast.makeText(activity, "功能不可用" , Toast.LENGTH_SHORT).show();
                    break;
                case R.id.ll_call_guanbi:
                    popCall.dismiss();
                    break;
            }
        }
    };

}
