package com.dalmedex.android.alian;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Forwards each frame to a replaceable sink.
 */
public class AVideo implements VideoSink {

    private VideoSink videoSink;

    public void setVideoSink(VideoSink videoSink) {
        this.videoSink = videoSink;
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // The track releases the frame after onFrame returns, so a sink that keeps it must retain
        // it first.
        if (videoSink != null) {
            videoSink.onFrame(videoFrame);
        }
    }

    public boolean isFullScreen(SurfaceViewRenderer renderer) {
        return videoSink.equals(renderer);
    }
}
