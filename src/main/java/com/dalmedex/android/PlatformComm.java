package com.dalmedex.android;

import android.content.Context;
import android.os.Handler;

/**
 * Holds the application context and the main-thread handler for the native call-centre layer.
 */
public class PlatformComm {

    public static Context context;
    public static Handler handler;

    public static void init(Context ctx, Handler mainHandler) {
        context = ctx;
        handler = mainHandler;
    }
}
