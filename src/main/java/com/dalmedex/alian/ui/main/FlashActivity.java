package com.dalmedex.alian.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.manager.LoginManager;

/**
 * Entry screen that sends the user to the main screen when logged in and to the login screen
 * otherwise.
 */
public class FlashActivity extends Activity {
    private static final int LOADING_DELAYED = 2000;
    private static final int MSG_LOADING_TIMEOUT = 0;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING_TIMEOUT:
                    suggestLaunch();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALianApplication app = (ALianApplication) getApplication();
        if (app.isFirstLaunch()) {
            // The flag is cleared before the delay, so later starts of this screen skip the 2000
            // ms wait.
            app.setFirstLaunch(false);
            setContentView(R.layout.activity_flash);
            mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_DELAYED);
        } else {
            suggestLaunch();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeMessages(MSG_LOADING_TIMEOUT);
        super.onDestroy();
    }

    /**
     * Both branches finish this activity, so Back from the next screen does not return here.
     */
    private void suggestLaunch() {
        if (LoginManager.isLogined()) {
            startActivity(new Intent(this, AlianActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
