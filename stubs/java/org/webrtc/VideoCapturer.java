// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
package org.webrtc;

import android.content.Context;

public interface VideoCapturer {
    interface CapturerObserver {
    }

    void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer);

    void startCapture(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
