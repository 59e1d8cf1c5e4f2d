package com.dalmedex.alian.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmedex.android.alian.network.NetworkCheck;
import com.dalmedex.android.alian.network.NetworkStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播: posts NetworkStatusEvent, 1 when a network is connected, 2 when there is none.
 */
public class NetWorkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkStatusEvent(NetworkCheck.isNetworkConnected(context) ? 1 : 2));
    }
}
