/*
 * Forwards remote video frames to whatever callbacks are currently set, dropping them while none
 * are set. Each constructor wraps itself in a VideoRenderer and hands it to the rtc field as the
 * remote renderer. The rtc and mAVideo fields are static, so every instance shares them.
 */
package com.dalmedex.android.alian;

import com.dalmedex.webrtc.RTC;

import org.webrtc.VideoRenderer;

public class PipRendererCallback implements VideoRenderer.Callbacks {

    public static RTC rtc = new RTC();
    public static AVideo mAVideo = new AVideo();

    private VideoRenderer remoteRenderer;
    private VideoRenderer.Callbacks callbacks;

    public PipRendererCallback() {
        remoteRenderer = new VideoRenderer(this);
        rtc.SetRemoteRender(remoteRenderer);
    }

    public void setCallbacks(VideoRenderer.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame i420Frame) {
        if (callbacks != null) {
            callbacks.renderFrame(i420Frame);
        }
    }

}
