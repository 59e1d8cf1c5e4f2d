/*
 * Process-wide audio helper. Microphone mute and voice quality go through VolumeControl, and
 * speakerphone goes through the system AudioManager.
 */
package com.dalmedex.android.alian;

import android.content.Context;
import android.media.AudioManager;

import com.dalmedex.android.qtb.VolumeControl;

public class ALAudioCtrl {
    private static ALAudioCtrl s_AudioCtrl = new ALAudioCtrl();
    AudioManager manager;
    private Context context;

    public static ALAudioCtrl getInstance() {
        return s_AudioCtrl;
    }

    private ALAudioCtrl() {
    }

    /**
     * Must run before enableSpeaker, which otherwise dereferences a null manager. ALClient.InitSDK
     * calls it.
     */
    public void init(Context context) {
        this.context = context;
        manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean enableMic(boolean isEnable) {
        return VolumeControl.muteMobilephone(isEnable);
    }
    public int getVoiceQuality(){
        return VolumeControl.getVoiceQuality();
    }

    public boolean enableSpeaker(boolean isEnable) {
        manager.setSpeakerphoneOn(isEnable);
        // Reads the speakerphone state back, so the result is true only if the device now matches
        // the requested state.
        return manager.isSpeakerphoneOn() == isEnable;
    }


}
