// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
// A capturer with no camera behind it: it remembers which way it faces and switches on request.
package org.webrtc;

import android.content.Context;

class CameraCapturer implements CameraVideoCapturer {
    private boolean front;

    CameraCapturer(boolean front) {
        this.front = front;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        front = !front;
        if (handler != null) {
            handler.onCameraSwitchDone(front);
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
