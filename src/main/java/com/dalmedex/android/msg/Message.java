/*
 * Holds one message as the private-cloud message service exchanges it. msgId has no setter and no
 * constructor here sets it. ALIMMessage's copying constructor reads every field through these
 * getters.
 */
package com.dalmedex.android.msg;

/**
 * A message as the private-cloud message service sends and delivers it.
 */
public class Message {

    private int msgId;
    private String other;
    private String callId;
    private String content;
    private String sendTime;
    private boolean self;

    public int getMsgId() {
        return msgId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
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

    @Override
    public String toString() {
        // Prints every field, content included, so logging a message writes out its full text.
        return "Message{msgId=" + msgId + ", other=" + other + ", callId=" + callId + ", content=" + content
                + ", sendTime=" + sendTime + ", self=" + self + "}";
    }
}
