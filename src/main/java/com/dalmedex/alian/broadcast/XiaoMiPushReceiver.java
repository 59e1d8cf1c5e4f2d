/*
 * Reacts to a tapped Mi Push notification by opening the login screen, but only when
 * CallSessionService's static session is null.
 */
package com.dalmedex.alian.broadcast;

import android.content.Context;
import android.content.Intent;

import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送的广播
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        //判断服务是否存活状态
        if (CallSessionService.mALCallSession == null) {
            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
            // Activity.
            Intent homeIntent = new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
        }
    }
}
