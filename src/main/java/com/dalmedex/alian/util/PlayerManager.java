/*
 * Plays voice messages through one MediaPlayer held by a process-wide singleton built on the
 * application context. play first stops any current playback, then creates a new player and
 * prepares it asynchronously; the prepared listener starts it. Completion, error and stop all end
 * in finish, which releases the player, unregisters the headset receiver and reports onComplete or
 * onStop once to that playback's callback. The proximity listener and the three mode methods only
 * change AudioManager routing and leave the player alone.
 */
package com.dalmedex.alian.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.broadcast.HeadsetReceiver;

/**
 * Plays one voice message at a time. Sound goes to the speaker, to the earpiece while the phone
 * is held to the ear, and to a plugged headset; the headset receiver is registered while playing.
 */
public class PlayerManager {

    public interface PlayCallback {
        void onPrepared();

        void onComplete();

        void onStop();
    }

    private static PlayerManager sManager;

    private final Context mContext;
    private final AudioManager mAudioManager;
    private final HeadsetReceiver mHeadsetReceiver = new HeadsetReceiver();
    private MediaPlayer mMediaPlayer;
    private PlayCallback mCallback;
    private boolean mReceiverRegistered;

    /**
     * The listener is static and looks up the singleton on each event, so it holds no reference to
     * a player instance.
     */
    private static final ProximitySensor.ProximitySensorListener PROXIMITY = new ProximitySensor.ProximitySensorListener() {
        @Override
        public void proximityState() {
            getManager().changeToEarpieceMode();
        }

        @Override
        public void remotenessState() {
            getManager().changeToSpeakerMode();
        }
    };

    private PlayerManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized PlayerManager getManager() {
        if (sManager == null) {
            sManager = new PlayerManager(ALianApplication.getContext());
        }
        return sManager;
    }

    public static ProximitySensor.ProximitySensorListener getProximitySensorListener() {
        return PROXIMITY;
    }

    /** Stops what is playing (telling its callback), then plays the file at path. */
    public void play(String path, PlayCallback callback) {
        // The previous callback gets onStop before mCallback is replaced.
        stop();
        mCallback = callback;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (mCallback != null) {
                mCallback.onPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> finish(true));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the callback sees only onStop.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            finish(false);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(path);
            // The receiver is registered only once setDataSource has succeeded. On a failure the
            // catch runs finish, which unregisters the receiver if it was registered.
            registerHeadsetReceiver();
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish(false);
        }
    }

    /**
     * False while the player is still preparing, as well as when it is paused or idle.
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            finish(false);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void resume() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void changeToHeadsetMode() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerMode() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
    }

    public void changeToEarpieceMode() {
        // MODE_IN_COMMUNICATION with the speakerphone off sends the sound to the earpiece.
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setSpeakerphoneOn(false);
    }

    /** Releases the player and tells the callback the playback completed or stopped. */
    private void finish(boolean completed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        unregisterHeadsetReceiver();
        // mCallback is cleared before the call, so a callback that starts another playback from
        // onComplete or onStop keeps its new callback.
        PlayCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            if (completed) {
                callback.onComplete();
            } else {
                callback.onStop();
            }
        }
    }

    private void registerHeadsetReceiver() {
        // The flag keeps register and unregister paired, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            mContext.registerReceiver(mHeadsetReceiver, filter);
            mReceiverRegistered = true;
        }
    }

    private void unregisterHeadsetReceiver() {
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mHeadsetReceiver);
            mReceiverRegistered = false;
        }
    }
}
