/*
 * Forwards gestures to a PopListener: a single tap becomes onPopClick, and each scroll step
 * reports the current pointer position in raw screen coordinates through onPopTouch. Both handlers
 * return true so the gesture is consumed.
 */
package com.dalmedex.android.alian.pop;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class PopGestureListener extends GestureDetector.SimpleOnGestureListener {
    private PopListener mPopListener;

    public PopGestureListener(PopListener popListener) {
        this.mPopListener = popListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mPopListener.onPopClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mPopListener.onPopTouch(e2.getRawX(), e2.getRawY());
        return true;
    }
}
