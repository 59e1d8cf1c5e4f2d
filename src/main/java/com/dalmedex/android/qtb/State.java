/*
 * Agent state codes 0 to 17 as int constants, with display labels indexed by code.
 * Response.onStateChanged stores these in QTBManager.mState, callCallout allows a call out only in
 * states 1, 6, 7 and 8, and code 3 is the parking state passed to state listeners.
 */
package com.dalmedex.android.qtb;

/**
 * QTB排队坐席参数值定义
 * 坐席状态
 */
public class State {
    public static final int Agent_NoLogin = 0; //没有登陆
    public static final int Agent_Waiting = 1; //空闲坐席
    public static final int Agent_Ringing = 2; //振铃
    public static final int Agent_Parking = 3; //坐席小休
    public static final int Agent_Talking = 4; //会话
    public static final int Agent_OpTalking = 5; //席间通话
    public static final int Agent_ForeProcess = 6; //前处理
    public static final int Agent_BackProcess = 7; //后处理
    public static final int Agent_Holding = 8; //保持
    public static final int Agent_Held = 9; //被保持
    public static final int Agent_Dialing = 10;//拨号中...
    public static final int Agent_DialUnderHold = 11;//保持拨号
    public static final int Agent_TalkUnderHold = 12;//保持通话
    public static final int Agent_ConnSucc_NoSend = 13; //呼出链接成功尚未发送请求
    public static final int Agent_PreDial = 14; //预拨号
    public static final int Agent_ConferencePreside = 15;//主持会议
    public static final int Agent_ConferenceJoin   = 16;//参加会议
    public static final int Agent_IVRnWait         = 17;//坐席转IVR： IVR语音通话中

    /**
     * The index is the state code, so agent_status_str[4] is the label for Agent_Talking. Codes
     * 13, 15 and 16 map to empty strings, and a negative code or one above 17 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] agent_status_str ={
            // 0     1       2       3       4       5       6       7       8       9
            "未登录", "等待", "震铃", "小休", "通话", "席间通话", "前处理", "后处理", "保持", "被保持",
            // 10      11      12      13      14          15      16      17
            "拨号", "保持拨号", "保持下通话", "", "预拨号", "", "", "座席转IVR"
    };
}
