/*
 * Walks the app from its splash activity through each activity it starts, with AppDriver building
 * activities and services under Robolectric with native graphics. For each screen, the main looper
 * is first settled. The screen's visible texts, or the hints of empty fields, are then printed in
 * view-tree order, and the screen is saved as a PNG numbered by order of appearance. When
 * start.account is set, the first screen with a login button gets the credentials and a click,
 * once only. The walk ends when no started activity is left, and then activities, services and the
 * back end are stopped.
 */
package com.dalmedex.alian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmedex.alian.ui.main.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: runs the app from its launcher activity inside ALianApplication, on the stand-ins,
 * following the activities it starts. Each screen is saved as a PNG under target/start/ and the
 * texts it shows are printed. With -Dstart.account and -Dstart.password the login fields are
 * filled and the button pressed, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Counts the screens shown so far, giving each file its two-digit prefix.
     */
    private int screens;

    @Test
    public void run() throws IOException {
        AppDriver driver = new AppDriver();
        System.out.println("back end at " + driver.backEnd.url());
        Activity activity = driver.launch(FlashActivity.class);
        show(activity);
        // Moves the main looper's clock on two seconds, so work the first screen posted with a
        // delay runs before the next activity is looked for.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String account = System.getProperty("start.account");
        String password = System.getProperty("start.password");
        while ((activity = driver.next()) != null) {
            show(activity);
            if (account != null && activity.findViewById(R.id.m_btn_login) != null) {
                ((EditText) activity.findViewById(R.id.m_edit_account)).setText(account);
                ((EditText) activity.findViewById(R.id.m_edit_pwd)).setText(password);
                ((Button) activity.findViewById(R.id.m_btn_login)).performClick();
                // Cleared so that a later login screen is only shown, not filled again.
                account = null;
                AppDriver.settle();
            }
            // Services started while this screen was up are created before the next activity
            // opens.
            driver.startServices();
        }
        driver.stop();
    }

    private void show(Activity activity) throws IOException {
        AppDriver.settle();
        View root = activity.getWindow().getDecorView();
        // Example: a LoginActivity shown third is named "03-LoginActivity".
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("== screen " + name);
        print(root);
        // A view tree not yet laid out has zero size, and createBitmap rejects that, so such a
        // screen is printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Non-empty text wins; an empty field prints its hint in brackets instead.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
