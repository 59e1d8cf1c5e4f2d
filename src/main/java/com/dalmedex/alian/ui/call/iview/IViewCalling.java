/*
 * Same callbacks as IViewCalled minus the answer result, plus a no-argument call-error hook for
 * the view to act on.
 */
package com.dalmedex.alian.ui.call.iview;

import android.graphics.drawable.Drawable;

import com.dalmedex.alian.base.IView;

public interface IViewCalling extends IView {

    void onCallError();

    void onUpdateMsg(String username);

    void onMute(Drawable drawable, String msg);

    void onHandFree(Drawable drawable, String msg);

    void onHangPhone(int code, String msg);
}
