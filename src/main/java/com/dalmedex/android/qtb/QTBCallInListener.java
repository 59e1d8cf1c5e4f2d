/*
 * Incoming voice and video call notifications, which Response sends to each listener.
 */
package com.dalmedex.android.qtb;

/**
 * 来电监听器
 */
public interface QTBCallInListener {
    void onCallIn(String caller,String[] called,String invokeID);
    void onVideoCallIn(String caller ,String[] videoSrv,String invokeID);
}
