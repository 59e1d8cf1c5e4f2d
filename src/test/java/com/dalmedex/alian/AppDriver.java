package com.dalmedex.alian;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.dalmedex.alian.service.AudioPlayService;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.util.SharedUtils;
import com.dalmedex.stubs.server.BackEnd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would: the back-end stand-in on this machine and the app's own server
 * settings pointed at it (the hidden server-config screen's keys, switch on), the services the
 * app starts, and each activity it starts, in turn.
 */
public class AppDriver {

    public final BackEnd backEnd;
    public final Application app = RuntimeEnvironment.getApplication();
    /** The services the app started, created. */
    public final List<Service> services = new ArrayList<>();
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> serviceControllers = new ArrayList<>();

    public AppDriver() throws IOException {
        // Robolectric plays no sound: every file the app plays reads as a one-minute sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(60000, 0);
            sound.scheduleEventAtOffset(60000, (player, shadow) -> { });
            return sound;
        });
        backEnd = new BackEnd();
        SharedUtils.saveIPConfig(backEnd.url(), backEnd.host(), backEnd.url(), backEnd.url(), backEnd.url());
        SharedUtils.saveConfigSwitch(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        startServices();
        // The ring player is a bound service: Android creates it when the app binds it.
        ServiceController<AudioPlayService> player = Robolectric.buildService(AudioPlayService.class).create();
        serviceControllers.add(player);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayService.class), player.get().onBind(null));
    }

    /** Creates and starts each service the app has asked to start. */
    @SuppressWarnings("unchecked")
    public void startServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                serviceControllers.add(controller);
                services.add(controller.get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Opens the next activity the app started, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public Activity next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the account and password on a new login screen and presses the button. */
    public LoginActivity typeLogin(String account, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.m_edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.m_edit_pwd)).setText(password);
        click(login.findViewById(R.id.m_btn_login));
        settle();
        return login;
    }

    /** Logs in and opens the main screen, with its first data sync done. */
    public AlianActivity loginAs(String account, String password) {
        typeLogin(account, password);
        return (AlianActivity) next();
    }

    /** Taps the view, then lets the main looper run what the tap posted (ButterKnife takes one tap a frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at (5, 5) on the view, now. */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Runs the main looper until the app's background requests have answered and it is quiet. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < deadline; ) {
            main.idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = main.isIdle() && !backgroundBusy() ? quiet + 1 : 0;
        }
        // One frame, so that views draw what changed, as the display would.
        main.idleFor(Duration.ofMillis(17));
    }

    /** True while one of RxJava's io threads (where Retrofit calls run) or OkHttp's is working. */
    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t.getName().startsWith("RxIoScheduler") || t.getName().startsWith("OkHttp ")) && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Ends every screen and service, as the end of the app's process would, and the back end. */
    public void stop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isDestroyed()) {
                activities.get(i).pause().stop().destroy();
            }
        }
        for (ServiceController<?> controller : serviceControllers) {
            controller.destroy();
        }
        backEnd.stop();
    }
}
