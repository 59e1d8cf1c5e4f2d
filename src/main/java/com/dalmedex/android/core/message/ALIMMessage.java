/*
 * Holds one message in the app's own form, built empty, from stored values, or copied field by
 * field from a service Message. msgId, other and callId can't change after construction, while
 * content, sendTime and self have setters, so the app can rewrite those in place.
 */
package com.dalmedex.android.core.message;

import com.dalmedex.android.msg.Message;

/**
 * A private-cloud message as the app keeps it; sendTime is in epoch seconds.
 */
public class ALIMMessage {

    private int msgId;
    private String other;
    private String callId;
    private String content;
    private String sendTime;
    private boolean self;

    /**
     * Leaves every field at its default: msgId 0, the strings null, self false.
     */
    public ALIMMessage() {
    }

    /**
     * Copies the six fields of the service message one for one; message must not be null.
     */
    public ALIMMessage(Message message) {
        this(message.getMsgId(), message.getOther(), message.getCallId(), message.getContent(),
                message.getSendTime(), message.isSelf());
    }

    public ALIMMessage(int msgId, String other, String callId, String content, String sendTime, boolean self) {
        this.msgId = msgId;
        this.other = other;
        this.callId = callId;
        this.content = content;
        this.sendTime = sendTime;
        this.self = self;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getOther() {
        return other;
    }

    public String getCallId() {
        return callId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
