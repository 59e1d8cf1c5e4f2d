/*
 * Plays a looping ring sound for any client that binds to this service. Callers bind and unbind
 * with connection and disConnection, get the instance through AudioPlayBinder.getService, then
 * call playRing or stop on it. The player and the playing flag are static, so every instance and
 * every binding shares one player and one flag.
 */
package com.dalmedex.alian.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * 播放器
 *
 */
@SuppressWarnings("ALL")
public class AudioPlayService extends Service {
    /**
     * Shared by all instances. It is null until playRing creates it and set back to null by stop.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Set by playRing and cleared by stop, and it guards both, so a second playRing while ringing
     * is ignored.
     */
    private static boolean mIsPlaying;

    public AudioPlayService() {
    }

    public static void connection(Context context, ServiceConnection mAPServiceConnection){
        Intent intent = new Intent(context, AudioPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone yields a
        // usable instance.
        context.bindService(intent, mAPServiceConnection, Context.BIND_AUTO_CREATE);
    }
    public static void disConnection(Context context,ServiceConnection mAPServiceConnection){
        context.unbindService(mAPServiceConnection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //播放来电铃声
    public void playRing(int resId){
        if(!mIsPlaying){
            // MediaPlayer.create returns a player already prepared from the raw resource, so start
            // can follow at once.
            mMediaPlayer= MediaPlayer.create(this,resId);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
            mIsPlaying=true;
        }

    }
    //停止播放来电铃声
    public void stop(){
        // The player is stopped and released, then the reference and flag are cleared, so the next
        // playRing builds a fresh player.
        if(mIsPlaying){
            if(mMediaPlayer!=null){
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer=null;
                mIsPlaying=false;
            }
        }
    }
    //是否正在播放
    public boolean getIsPlaying(){
        return mIsPlaying;
    }
    public class AudioPlayBinder extends Binder{

        public AudioPlayService getService(){
            return AudioPlayService.this;

        }

    }
}
