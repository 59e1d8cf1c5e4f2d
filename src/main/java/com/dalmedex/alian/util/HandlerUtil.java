/*
 * Handler that passes each message to a callback only while its owner object is still reachable.
 * The owner is held weakly so the handler does not keep it alive, and messages that arrive after
 * it is gone are dropped. The callback itself is held strongly.
 */
package com.dalmedex.alian.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 类描述：Handler回调封装
 ***/
public final class HandlerUtil<T> extends Handler {

    private final WeakReference<T> mActivity;
    private CallbackHandler callback;

    public HandlerUtil(T activity, CallbackHandler callback) {
        mActivity = new WeakReference<T>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        T activity = mActivity.get();
        if (activity != null) {
            // Only the owner's liveness is checked; the callback is called with the message and is
            // never given the owner.
            callback.callbackHandler(msg);
        }
    }

    public interface CallbackHandler {
        void callbackHandler(Message msg);
    }

}
