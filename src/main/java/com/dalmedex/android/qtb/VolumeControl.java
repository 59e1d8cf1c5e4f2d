/*
 * Native static calls that return a voice quality value and set mute on or off.
 */
package com.dalmedex.android.qtb;

public class VolumeControl {
    public native static int getVoiceQuality();
    public native static boolean muteMobilephone(boolean isMute);
}
