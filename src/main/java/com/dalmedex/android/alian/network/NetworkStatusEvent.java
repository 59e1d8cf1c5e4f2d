package com.dalmedex.android.alian.network;

/**
 * Posted on EventBus when the network changes. Status 2 means no network.
 */
public class NetworkStatusEvent {

    private final int status;

    public NetworkStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
