package com.dalmedex.alian.event;

/**
 * 外呼状态eventbus: code 200 means the call is placed; any other code carries the reason in msg.
 */
public class CallingStatusEvent {

    private int code;
    private String msg;

    public CallingStatusEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
