package com.dalmedex.android.app;

/**
 * Lifecycle hook for the native layer, told when file logging opens. Nothing listens here.
 */
public class Event {

    public static void onCreate() {
    }
}
