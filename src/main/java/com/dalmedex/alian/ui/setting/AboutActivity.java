/*
 * Shows the app name and version on an about screen and opens DetectVoiceActivity after every
 * fifth tap on the version text. initData sets the title and fills text_version from getVersion,
 * which reads this package's PackageInfo. The tap counter lives in the activity instance and is
 * never reset, so it keeps counting across launches.
 */
package com.dalmedex.alian.ui.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.ui.test.DetectVoiceActivity;

public class AboutActivity extends CustomTitleActivity {

    @Bind(R.id.text_version)
    TextView text_version;
    @Bind(R.id.text_host)
    TextView text_host;

    private int clickCount = 0;

    /**
     * No injected members are needed, so the component hook is left empty.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_about, null, false);
    }

    @Override
    protected void initData() {
        setTitle("关于");
        text_version.setText(getVersion());
    }

    private String getVersion() {

        // These defaults are returned unchanged if the package lookup throws
        // NameNotFoundException.
        String versionName = "1.0";
        int versionCode = 0;
        String appName = "讯鸟移动客服";
        try {
            // ---get the package info---
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            appName = this.getResources().getString(pi.applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // There is no space before "V: ". For example, name "App", versionName "2.3" and
        // versionCode 15 give "AppV: 2.3.15".
        return appName + "V: " +versionName+ "." + versionCode;
    }

    @OnClick(R.id.text_version)
    public void onViewClicked() {
        clickCount++;
        // Taps 5, 10, 15 and so on each start DetectVoiceActivity, because the counter is never
        // cleared.
        if (clickCount % 5 == 0) {
            Intent intent = new Intent(AboutActivity.this, DetectVoiceActivity.class);
            startActivity(intent);
        }
    }
}
