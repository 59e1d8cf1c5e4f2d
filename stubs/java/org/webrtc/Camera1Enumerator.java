// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String FRONT = "front";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{FRONT, "back"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(isFrontFacing(deviceName));
    }
}
