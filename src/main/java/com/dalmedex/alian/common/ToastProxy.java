package com.dalmedex.alian.common;

/**
 * Lets code outside a screen show a toast through the screen.
 */
public class ToastProxy {

    public interface ToastProxiable {
        void showToast(String msg);
    }
}
