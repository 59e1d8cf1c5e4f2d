// Stand-in for the native audio controls behind VolumeControl: there is no audio device here, so the
// microphone switch is only remembered and the line quality reads good while a call is up.
package com.dalmedex.stubs;

import com.dalmedex.android.qtb.State;
import com.dalmedex.android.qtb.VolumeControl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(VolumeControl.class)
public class ShadowVolumeControl {

    public static boolean muted;

    @Resetter
    public static void reset() {
        muted = false;
    }

    @Implementation
    protected static int getVoiceQuality() {
        return ShadowRequest.state == State.Agent_Talking ? 3 : 0;
    }

    @Implementation
    protected static boolean muteMobilephone(boolean isMute) {
        muted = isMute;
        return true;
    }
}
