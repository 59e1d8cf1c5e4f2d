package com.dalmedex.android.alian;

/**
 * 断线重连进行中/成功/失败的通知回调
 */
public interface ALConnListener {

    /**
     * 连接成功（初始化连接成功/断线重连成功）
     */
    void onConnected();

    /**
     * 断线了
     * @param code    错误码
     * @param desp    错误描述
     */
    void onDisconnected(int code, String desp);
}
