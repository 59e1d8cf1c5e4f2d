// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return true;
    }
}
