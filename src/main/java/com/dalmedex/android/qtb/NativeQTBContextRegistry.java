/*
 * Loads the two native libraries and registers or unregisters an Android Context with native code.
 */
package com.dalmedex.android.qtb;

import android.content.Context;

/**
 * AliAN引擎上下文注册，所有AliAN API之前需要注册成功
 */
public class NativeQTBContextRegistry {
    static {
        // The static block runs on first use of the class, for example when QTBManager.init
        // creates the registry, so both libraries load before register runs.
        System.loadLibrary("xnrtc");
        System.loadLibrary("QTBServiceAndroid");
    }

    public native void register(Context context);
    public native void unRegister();
}
