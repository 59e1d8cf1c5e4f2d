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
        if (videoSink != null) {
            videoSink.onFrame(videoFrame);
        }
        // The frame is released once it has been forwarded, so a sink that keeps it past onFrame
        // must retain it first.
        if (videoFrame != null) {
            videoFrame.release();
        }
    }

    public boolean isFullScreen(SurfaceViewRenderer renderer) {
        return videoSink.equals(renderer);
    }
}
