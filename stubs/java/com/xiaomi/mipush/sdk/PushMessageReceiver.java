// Stand-in for MiPush (com.xiaomi.mipush.sdk), which no registry serves: push is a service that
// cannot be had here.
// A notification click arrives as the RECEIVE_MESSAGE broadcast and reaches onNotificationMessageClicked.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            onNotificationMessageClicked(context, new MiPushMessage());
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
