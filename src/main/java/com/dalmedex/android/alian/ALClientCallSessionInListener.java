/*
 * Receives incoming voice and video call sessions from CallCore.
 */
package com.dalmedex.android.alian;

public interface ALClientCallSessionInListener {
    public void onCallIn(ALCallSession session);

    public void onVideoCallIn(ALCallSession session);
}
