/*
 * Reads the pixel size of the screen from the display metrics taken at construction, and looks up
 * the status bar height in the system's dimension resources.
 */
package com.dalmedex.android.alian.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, and the height of the status bar.
 */
public class ScreenInfo {

    private final Context context;
    private final DisplayMetrics metrics;

    public ScreenInfo(Context context) {
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public int getStatusHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the height falls back to 0
        // instead of failing the resource lookup.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
