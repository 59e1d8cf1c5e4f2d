/*
 * Wraps a TIMMessage and translates its status and priority into the AL enums, falling back to
 * SendSucc and Normal for any unlisted value or a missing message. The conversation is wrapped
 * through ALMessageManager on first request and cached; setConversation can supply it beforehand.
 * getSummary gives a short text for conversation lists, built from the first element only.
 */
package com.dalmedex.android.alian.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMTextElem;

public class ALA2CMessage {
    /**
     * Stays Invalid here, since no code in this class assigns another type.
     */
    protected ALMessageType type = ALMessageType.Invalid;
    protected TIMMessage timMessage;
    protected ALConversation conversation;

    public ALA2CMessage() {
        // Starts with an empty message, so the accessors have something to read.
        timMessage = new TIMMessage();
    }

    public ALA2CMessage(TIMMessage timMessage) {
        // A null message is tolerated by status, getPriority, setPriority and getSummary, which
        // fall back to defaults.
        this.timMessage = timMessage;
    }

    public ALMessageType getType() {
        return type;
    }

    public ALConversation getConversation() {
        if (conversation == null) {
            // Wrapped once and cached, so later calls return the same object even if the message's
            // conversation changes.
            conversation = ALMessageManager.getInstance().WrapALConversation(timMessage.getConversation());
        }
        return conversation;
    }

    void setConversation(ALConversation conversation) {
        this.conversation = conversation;
    }

    TIMMessage getMsg() {
        return timMessage;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public long timestamp() {
        return timMessage.timestamp();
    }

    /**
     * 消息是否已读
     */
    public boolean isRead() {
        return timMessage.isRead();
    }

    public ALMessageStatus status() {
        ALMessageStatus status;
        if (timMessage == null) {
            // A missing message is reported as sent.
            status = ALMessageStatus.SendSucc;
        } else {
            switch (timMessage.status()) {
                case Sending:
                    status = ALMessageStatus.Sending;
                    break;
                case SendSucc:
                    status = ALMessageStatus.SendSucc;
                    break;
                case SendFail:
                    status = ALMessageStatus.SendFail;
                    break;
                case HasDeleted:
                    status = ALMessageStatus.HasDeleted;
                    break;
                // Any other status also maps to SendSucc.
                default:
                    status = ALMessageStatus.SendSucc;
                    break;
            }
        }
        return status;
    }

    //消息优先级
    public ALMessagePriority getPriority() {
        ALMessagePriority priority;
        if (timMessage == null) {
            priority = ALMessagePriority.Normal;
        } else {
            switch (timMessage.getPriority()) {
                case High:
                    priority = ALMessagePriority.High;
                    break;
                case Normal:
                    priority = ALMessagePriority.Normal;
                    break;
                case Low:
                    priority = ALMessagePriority.Low;
                    break;
                case Lowest:
                    priority = ALMessagePriority.Lowest;
                    break;
                // Any other priority maps to Normal.
                default:
                    priority = ALMessagePriority.Normal;
                    break;
            }
        }
        return priority;
    }

    public void setPriority(ALMessagePriority priority) {
        // Without a wrapped message the call does nothing.
        if (timMessage != null) {
            switch (priority) {
                case High:
                    timMessage.setPriority(TIMMessagePriority.High);
                    break;
                case Normal:
                    timMessage.setPriority(TIMMessagePriority.Normal);
                    break;
                case Low:
                    timMessage.setPriority(TIMMessagePriority.Low);
                    break;
                case Lowest:
                    timMessage.setPriority(TIMMessagePriority.Lowest);
                    break;
                // Any other AL priority is stored as Normal.
                default:
                    timMessage.setPriority(TIMMessagePriority.Normal);
                    break;
            }
        }
    }

    /**
     * 消息发送者
     */
    public String getSender() {
        return timMessage.getSender();
    }

    /**
     * 获取消息的概要信息，可以显示在会话列表中（比如：最后一条消息：[图片]）
     */
    public String getSummary() {
        String summary;
        if (timMessage == null) {
            summary = "";
        } else {
            // Only the first element decides the summary: a message whose first element is an
            // image yields [图片] even if text follows, and any other element type yields an empty
            // string.
            TIMElem elem = timMessage.getElement(0);
            if (elem == null) {
                summary = "";
            } else {
                if (elem.getType() == TIMElemType.Text) {
                    TIMTextElem e = (TIMTextElem) elem;
                    summary = e.getText();
                } else if (elem.getType() == TIMElemType.Image) {
                    summary = "[图片]";
                } else
                    summary = "";
            }
        }
        return summary;
    }
}
