/*
 * Posts status-bar notifications for calls, video calls and new chat messages, and plays a short
 * beep. Every post method builds a notification whose tap reopens the given activity class,
 * vibrates for 500 ms and posts under an id. Notifications from the two showNotify methods are
 * ongoing, while call, message and video alerts from the other methods auto-cancel and beep.
 * playBeep lazily creates the static soundPool shared by all methods, and cancelNotify or
 * cancelAllNotify release it after removing notifications, so the next beep builds a new pool.
 */
package com.dalmedex.android.alian.pop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.dalmedex.android.R;

public class PopNotify {
    /**
     * Shared by every playBeep call; null until the first beep and again after a release.
     */
    private static SoundPool soundPool;

    /**
     * Ongoing call notification on channel "12"; it stays until cancelNotify is called with the
     * same id.
     */
    public static void showNotify(Context context, int id, Class<?> cls, boolean isCalling, boolean isLockscreen) {

        String title = "正在通话";
        String content = "正在通话...";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context,"12");

        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("isCalling", isCalling);
        notificationIntent.putExtra("lockscreen", isLockscreen);
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of cls, clearing activities
        // above it, instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The notification id is the request code, so each notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setContentText(content)
                .setTicker(title);
        Notification notify = mBuilder.build();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);

        // FLAG_ONGOING_EVENT stops the user from swiping the notification away, so code must
        // cancel it.
        notify.flags |= Notification.FLAG_ONGOING_EVENT;
        // Posting with an id already shown replaces that notification instead of adding another.
        mNotificationManager.notify(id, notify);
    }
    /**
     * Call alert on channel "13" that also passes agent details to the activity and beeps;
     * agent_id travels under the "id" extra key and hotline_number under "email".
     */
    public static void showCallNotify(Context context, int id, Class<?> cls, boolean isCalling, boolean isLockscreen,int agent_id,String agent_number,String hotline_number) {
        String title = "正在通话";
        String content = "正在通话...";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context,"13");

        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("isCalling", isCalling);
        notificationIntent.putExtra("lockscreen", isLockscreen);
        notificationIntent.putExtra("id", agent_id);
        notificationIntent.putExtra("agent", agent_number);
        notificationIntent.putExtra("email", hotline_number);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setContentText(content)
                .setTicker(title);
        Notification notify = mBuilder.build();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);

        playBeep(context);

        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(id, notify);
    }


    /**
     * Same ongoing call notification as the first showNotify but on channel "14", then calls
     * listener.time() synchronously once it is posted; the listener must not be null.
     */
    public static void showNotify(Context context, int id, Class<?> cls,
                                  boolean isCalling, boolean isLockscreen, TimeListener listener) {
        String title = "正在通话";
        String content = "正在通话...";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context,"14");

        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("isCalling", isCalling);
        notificationIntent.putExtra("lockscreen", isLockscreen);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setContentText(content)
                .setTicker(title);
        Notification notify = mBuilder.build();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);

        notify.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(id, notify);

        listener.time();
    }



    public static void showIMNotify(Context context, Class<?> cls, String actionTitle) {
        // Math.random() lies in [0,1), so scaling by 100 and truncating gives an id from 0 to 99,
        // e.g. 0.4237 gives 42; two messages drawing the same id replace each other.
        int id = (int) (Math.random() * 100);
        String title = "你有一条新消息";
        String content = actionTitle + "给你发了一条新消息";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context,"15");

        Intent notificationIntent = new Intent(context, cls);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every message notification share one
        // PendingIntent; the intent carries no extras, so the sharing changes nothing they open.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setContentText(content)
                .setTicker(title);
        Notification notify = mBuilder.build();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);

        playBeep(context);

        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // From API 26 a notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel id that already exists on later calls does not add a second
            // channel.
            mNotificationManager.createNotificationChannel(new NotificationChannel("15", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        mNotificationManager.notify(id, notify);
    }

    /***************************视频通话
     ***************************/
    public static void showVideoNotify(Context context, Class<?> cls, int pushId) {
        String title = "正在视频通话";
        String content = "正在视频通话...";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context,"16");

        Intent notificationIntent = new Intent(context, cls);
        // The target is always told it was opened from the lock screen.
        notificationIntent.putExtra("lockscreen", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                pushId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setContentText(content)
                .setTicker(title);
        Notification notify = mBuilder.build();

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);

        playBeep(context);

        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(pushId, notify);
    }

    /**
     * Removing one notification also releases the shared sound pool, even if other notifications
     * remain.
     */
    public static void cancelNotify(Context context, int id) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);

        releasePool();
    }

    public static void cancelAllNotify(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        releasePool();
    }

    private static void releasePool() {
        // The null check makes repeated releases harmless, and nulling the field lets playBeep
        // build a fresh pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }


    /**
     * The pool is built with SoundPool.Builder from Lollipop on and with the older constructor
     * before it; the beep resource is loaded again on each call.
     */
    public static void playBeep(Context context) {

        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }
        soundPool.load(context, R.raw.beep, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Loading is asynchronous, so playback waits for onLoadComplete; it plays sample
                // id 1 at volume 1 on both channels, priority 0, no loop, normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Package-private hook run after the second showNotify posts its notification.
     */
    interface TimeListener{
        void time();
    }






}
