// Stand-in for WebRTC (org.webrtc), which no registry serves: video capture and rendering need a
// camera and a GPU renderer, so this is a plain stand-in that lets the callers run.
package org.webrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
