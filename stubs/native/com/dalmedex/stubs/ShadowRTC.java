// Stand-in for the WebRTC natives behind com.dalmedex.webrtc.RTC: there is no camera or renderer here,
// so each video source and track is only a new handle.
package com.dalmedex.stubs;

import com.dalmedex.webrtc.RTC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RTC.class)
public class ShadowRTC {

    private static long handles;

    @Implementation
    protected static long nativeCreateVideoSource(org.webrtc.SurfaceTextureHelper helper, boolean isScreencast) {
        return ++handles;
    }

    @Implementation
    protected static long nativeCreateVideoTrack(String id, long nativeVideoSource) {
        return ++handles;
    }
}
