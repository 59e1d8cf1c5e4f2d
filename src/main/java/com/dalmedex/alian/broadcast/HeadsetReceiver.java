/*
 * Routes headset broadcasts to the shared PlayerManager: a plug event switches playback to headset
 * mode, while an unplug or the audio becoming noisy changes the playback state.
 */
package com.dalmedex.alian.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dalmedex.alian.util.PlayerManager;

/**
 * 监听耳机
 */

public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_HEADSET_PLUG://耳机插拔
                // A missing state extra defaults to 0, so it is handled as an unplug and playback
                // resumes.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {//插入
                    PlayerManager.getManager().changeToHeadsetMode();
                } else if (state == 0) {//拔出
                    PlayerManager.getManager().resume();
                }
                break;
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY://拔出
                // Playback is paused before the output moves to the speaker.
                PlayerManager.getManager().pause();
                PlayerManager.getManager().changeToSpeakerMode();
                break;
            default:
                break;
        }
    }
}
