// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// A conversation of the logged-in user with one peer, kept in memory, oldest message first.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Stores the message as sent and hands a received copy to the peer. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String me = manager.identifier;
        if (me == null) {
            msg.status = TIMMessageStatus.SendFail;
            TIMManager.post(() -> callBack.onError(6014, "not logged in"));
            return;
        }
        synchronized (manager) {
            msg.self = true;
            msg.sender = me;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.status = TIMMessageStatus.SendSucc;
            msg.conversation = this;
            for (TIMElem elem : msg.elements) {
                if (elem instanceof TIMSoundElem && ((TIMSoundElem) elem).uuid.isEmpty()) {
                    ((TIMSoundElem) elem).uuid = java.util.UUID.randomUUID().toString();
                }
            }
            messages.add(msg);
        }
        manager.deliver(me, peer, msg);
        TIMManager.post(() -> callBack.onSuccess(msg));
    }

    /** Marks every received message read; the senders see their messages as read by the peer. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callBack) {
        synchronized (TIMManager.getInstance()) {
            for (TIMMessage m : messages) {
                if (!m.self && !m.read) {
                    m.read = true;
                    if (m.sent != null) {
                        m.sent.peerReaded = true;
                    }
                }
            }
        }
        if (callBack != null) {
            TIMManager.post(callBack::onSuccess);
        }
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.getInstance()) {
            long n = 0;
            for (TIMMessage m : messages) {
                if (!m.self && !m.read) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Up to count messages older than last (or the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMManager.getInstance()) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        TIMManager.post(() -> callBack.onSuccess(page));
    }

    public void deleteLocalMessage(TIMCallBack callBack) {
        synchronized (TIMManager.getInstance()) {
            messages.clear();
        }
        TIMManager.post(callBack::onSuccess);
    }
}
