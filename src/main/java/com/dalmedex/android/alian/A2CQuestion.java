/*
 * Per-peer counter record kept in A2CTimerTask's session map.
 */
package com.dalmedex.android.alian;

public class A2CQuestion {
    public  int time;
    public  String invokeId;
    public  int imType;
    public  String managerId;
}
