// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
package org.webrtc;

public class EglBase10 implements EglBase {
    private final Context context = new Context() {
    };

    public static EglBase10 create() {
        return new EglBase10();
    }

    @Override
    public Context getEglBaseContext() {
        return context;
    }
}
