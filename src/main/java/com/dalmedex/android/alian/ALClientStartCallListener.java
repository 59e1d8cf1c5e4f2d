/*
 * Result of starting a call. ALClient passes a null session on error.
 */
package com.dalmedex.android.alian;

public interface ALClientStartCallListener {
    void onSuccess(ALCallSession session);

    void onError(int code, String desp, ALCallSession session);
}
