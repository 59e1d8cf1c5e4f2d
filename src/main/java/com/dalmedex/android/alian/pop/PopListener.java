/*
 * Receives tap and drag events from PopGestureListener.
 */
package com.dalmedex.android.alian.pop;

public interface PopListener {

    void onPopClick();

    void onPopTouch(float x, float y);
}
