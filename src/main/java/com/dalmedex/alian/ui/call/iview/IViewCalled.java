/*
 * View contract for the call screen that can answer: results for messages, mute and speaker
 * toggles, hanging up and answering, each with an icon or code plus text.
 */
package com.dalmedex.alian.ui.call.iview;

import android.graphics.drawable.Drawable;

import com.dalmedex.alian.base.IView;

public interface IViewCalled extends IView {

    void onUpdateMsg(String username);

    void onMute(Drawable drawable, String msg);

    void onHandFree(Drawable drawable, String msg);

    void onHangPhone(int code, String msg);

    void onAnswerPhone(int code, String msg);
}
