/*
 * Notified with a reason code on a forced logout.
 */
package com.dalmedex.android.alian;

public interface ALClientListener {
    public void onForceOffline(int reason);
}
