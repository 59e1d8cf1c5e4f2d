// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
