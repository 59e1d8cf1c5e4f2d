/*
 * Notified on the main thread when a File download task finishes.
 */
package com.dalmedex.android.alian.util;

public interface DownCallback {
    void onSuccess();
}
