/*
 * Customer conversation that tags every outgoing text, image and sound message with an XNAMsgInfo
 * built from the invoke id and imType. The invoke id is filled lazily by checkInvokeId from the
 * A2CTimerTask map, keyed by getPeer, so each send and shutDown calls it first. Activity listeners
 * live in a static map under the same peer key.
 */
package com.dalmedex.android.alian.message;

import com.dalmedex.android.alian.A2CQuestion;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.XNAMsgInfo;
import com.dalmedex.android.qtb.Request;
import com.tencent.imsdk.TIMConversation;

import java.util.HashMap;
import java.util.Map;

public class ALA2CConversation extends ALConversation {
    private String invokeId;
    private int imType;
    private ALConversationActiveListener mALConversationActiveListener;
    /**
     * Shared by all instances and keyed by peer, so setting a listener replaces any earlier one
     * for that peer.
     */
    public static Map<String, ALConversationActiveListener> s_MapALConversationActiveListener = new HashMap<>();

    public int getImType() {
        return imType;
    }

    public void setImType(int imType) {
        this.imType = imType;
    }

    public String getInvokeId() {
        return invokeId;
    }


    public void setInvokeId(String invokeId) {
    }


    /**
     * Runs only while invokeId is null, so the first id found stays for the life of this object;
     * with no question for the peer it remains null.
     */
    public void checkInvokeId() {
        if (invokeId == null) {
            if (LoginCore.isTX()) {
                if (A2CTimerTask.map.containsKey(getPeer())) {
                    A2CQuestion question = A2CTimerTask.map.get(getPeer());
                    if (question != null) {
                        invokeId = question.invokeId;
                    }
                }
            } else {
                A2CQuestion question = A2CTimerTask.map.get(getPeer());
                if (question != null) {
                    invokeId = question.invokeId;
                }
            }
        }
    }

    public ALA2CConversation(TIMConversation conversation) {
        super(conversation);
        type = ALConversationType.A2C;
    }


    public ALA2CConversation(String peerId, String accountType) {
        super(peerId, accountType);
        type = ALConversationType.A2C;

    }

    public void shutDown() {
        checkInvokeId();
        if (invokeId != null) {
            // A cancel is sent only when an invoke id could be found; otherwise shutDown does
            // nothing.
            Request.sendQuestionCancel(invokeId);
        }
    }

    public void setListener(ALConversationActiveListener alConversationActiveListener) {
        s_MapALConversationActiveListener.put(getPeer(), alConversationActiveListener);
    }

    public void clearListener(){
        s_MapALConversationActiveListener.remove(getPeer());
    }

    public boolean isActive() {
        // Active means the peer has a timer entry whose time is still below MAXTIME; a peer
        // without an entry counts as inactive.
        return A2CTimerTask.map.containsKey(getPeer()) ? A2CTimerTask.map.get(getPeer()).time < A2CTimerTask.MAXTIME : false;
    }

    @Override
    public String getPeer() {
        // In TX mode the peer comes from the wrapped conversation, otherwise from the identify
        // field; the timer and listener maps are keyed by this value.
        return LoginCore.isTX() ? timConversation.getPeer() : identify;
    }

    public void sendTextMessage(String content, ALValueCallBack<ALMessage> cb) {
        checkInvokeId();
        // invokeId may still be null here when no question exists for the peer.
        XNAMsgInfo xnaMsgInfo = new XNAMsgInfo(invokeId, imType);
        super.sendTextMessage(content, xnaMsgInfo.toString(), cb);
    }

    public void sendImageMessage(String path, int level, ALValueCallBack<ALMessage> cb) {
        checkInvokeId();
        XNAMsgInfo xnaMsgInfo = new XNAMsgInfo(invokeId, imType);
        super.sendImageMessage(path, level, xnaMsgInfo.toString(), cb);
    }

    public void sendALSoundMsg(String path, long duration, ALValueCallBack<ALMessage> cb) {
        checkInvokeId();

        XNAMsgInfo xnaMsgInfo = new XNAMsgInfo(invokeId, imType);
        super.sendALSoundMsg(path, duration, xnaMsgInfo.toString(), cb);
    }


}
