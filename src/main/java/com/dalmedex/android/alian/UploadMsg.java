/*
 * Mutable holder pairing a call id with a count of seconds; both values can be replaced after
 * construction.
 */
package com.dalmedex.android.alian;

public class UploadMsg {
    private String callId;
    private long second;

    public UploadMsg(String callId, long second) {
        this.callId = callId;
        this.second = second;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }


}
