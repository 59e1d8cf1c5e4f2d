// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// A message: its elements, who sent it, when (seconds), and whether it was read.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elements = new ArrayList<>();
    boolean self = true;
    boolean read = true;
    boolean peerReaded;
    long timestamp = System.currentTimeMillis() / 1000;
    String sender;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMMessagePriority priority = TIMMessagePriority.Normal;
    TIMConversation conversation;
    TIMMessage sent;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerReaded() {
        return peerReaded;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMMessagePriority getPriority() {
        return priority;
    }

    public void setPriority(TIMMessagePriority priority) {
        this.priority = priority;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
