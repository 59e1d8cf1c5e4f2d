package com.dalmedex.alian.util;

import android.util.Log;

/**
 * The app's log: writes to the Android log while enabled.
 */
public class AppLogger {

    private static boolean enabled;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
