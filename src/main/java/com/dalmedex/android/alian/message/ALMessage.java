/*
 * Wraps one chat message backed either by a TIMMessage or by an ALIMMessage, chosen by
 * LoginCore.isTX(). Most accessors branch on that flag at call time and read the matching field.
 * Each one-argument constructor fills only one of the two fields, so the flag must match the way
 * the message was built. Subclasses such as ALImageMessage set type to their own kind.
 */
package com.dalmedex.android.alian.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalmedex.android.alian.util.SqliteUtil;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.ALIMMessage;
import com.dalmedex.android.core.message.JSONALMessage;
import com.dalmedex.android.core.message.JSONALMessageBuilder;
import com.dalmedex.android.core.message.JSONALMessageImage;
import com.dalmedex.android.core.message.JSONALMessageSound;
import com.dalmedex.android.core.message.JSONALMessageText;
import com.dalmedex.android.core.message.JsonMsg;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMTextElem;

public class ALMessage {
    /**
     * Package-private; stores the conversation that getConversation then returns without a lookup.
     */
    void setConversation(ALConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Exactly one of timMessage and alimMessage is set by each constructor; type starts as Invalid
     * until a subclass or setType changes it.
     */
    protected TIMMessage timMessage;
    protected ALIMMessage alimMessage;
    protected ALMessageType type = ALMessageType.Invalid;

    public void setType(ALMessageType type) {
        this.type = type;
    }

    /**
     * The no-argument constructor picks the backing by the current LoginCore.isTX() value.
     */
    public ALMessage() {
        if(LoginCore.isTX())
            timMessage = new TIMMessage();
        else
            alimMessage = new ALIMMessage();
    }

    public ALMessage(ALIMMessage message){
        alimMessage = message;
    }

    public ALMessage(TIMMessage message){
        timMessage = message;
    }

    protected ALConversation conversation;

    public ALMessageType getType() {
        return type;
    }

    public ALIMMessage getAlimMessage() {
        return alimMessage;
    }

    /**
     * TX: wraps the TIMMessage's conversation through ALMessageManager and keeps it in the field.
     * Non-TX: looks up the peer in SQLite; with no row, null is returned. Otherwise a new
     * ALA2CConversation is built from the peer, the managerId parsed from the content, imType and
     * callId. That object is returned without being stored, so each call repeats the lookup.
     */
    public ALConversation getConversation() {
        if(conversation == null){
            if(!LoginCore.isTX()) {
                ALA2CQuestion myQuestion = SqliteUtil.getInstance().queryPeer(alimMessage.getOther());
                if(myQuestion != null) {
                    Gson gson = new Gson();
                    JSONALMessage jsonALMessage = gson.fromJson(alimMessage.getContent(), JSONALMessage.class);
                    ALA2CConversation aL2CConversation= new ALA2CConversation(alimMessage.getOther(), jsonALMessage.getManagerId());
                    aL2CConversation.setImType(myQuestion.imType);
                    aL2CConversation.setInvokeId(myQuestion.callId);
                    return aL2CConversation;
                } else {
                    return null;
                }
            } else {
                conversation = ALMessageManager.getInstance().WrapALConversation(timMessage.getConversation());
            }
        }

        return conversation;
    }

    public void setCustomData(String data){
        // TX appends a TIMCustomElem holding the data as bytes in the platform default charset;
        // non-TX replaces the whole content string.
        if(LoginCore.isTX()) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(data.getBytes());

            timMessage.addElement(elem);
        }
        else {
            alimMessage.setContent(data);
        }
    }

    /**
     * 消息接收者是否已读
     */

    public boolean getReadedStatus(){
        // Read receipts exist only on the TIMMessage path; false otherwise.
        if(!LoginCore.isTX()) {
            return false;
        }
        if(timMessage != null){
            return timMessage.isPeerReaded();
        }
        return false;
    }

    public TIMMessage getMsg() {
        return timMessage;
    }
    /*
     * 判断消息是否为自己发送
     */
    public boolean isSelf(){
        if(LoginCore.isTX())
            return timMessage.isSelf();
        else
            return alimMessage.isSelf();
    }

    /**
     * 获取消息时间戳
     */
    public long timestamp(){
        // Non-TX parses sendTime as a long; a non-numeric value throws NumberFormatException.
        if(LoginCore.isTX())
            return timMessage.timestamp();
        else
            return Long.parseLong(alimMessage.getSendTime());
    }

    /**
     * 消息是否已读
     *
     * @return 消息是否已读
     */
    public boolean isRead() {
        if(LoginCore.isTX())
            return timMessage.isRead();
        else
            return false;
    }

    /*
     * 获取消息状态
     */
    public ALMessageStatus status() {
        // A message without a TIMMessage, and any status not listed, counts as SendSucc.
        if(timMessage == null){
            return ALMessageStatus.SendSucc;
        }
        switch (timMessage.status()){
            case Sending:
                return ALMessageStatus.Sending;
            case SendSucc:
                return ALMessageStatus.SendSucc;
            case SendFail:
                return ALMessageStatus.SendFail;
            case HasDeleted:
                return ALMessageStatus.HasDeleted;
            default:
                return ALMessageStatus.SendSucc;
        }
    }

    /**
     * 获取消息优先级
     *
     * @return 消息优先级
     */
    public ALMessagePriority getPriority() {
        // Without a TIMMessage, and for unlisted values, the priority is Normal.
        if(timMessage == null){
            return ALMessagePriority.Normal;
        }
        switch (timMessage.getPriority()){
            case High:
                return ALMessagePriority.High;
            case Normal:
                return ALMessagePriority.Normal;
            case Low:
                return ALMessagePriority.Low;
            case Lowest:
                return ALMessagePriority.Lowest;
            default:
                return ALMessagePriority.Normal;
        }
    }

    /**
     * 设置消息优先级
     *
     * @param priority 消息优先级
     */
    public void setPriority(ALMessagePriority priority) {
        // No-op without a TIMMessage; the default label falls through to Normal.
        if(timMessage != null){
            switch (priority){
                case High:
                    timMessage.setPriority(TIMMessagePriority.High);
                    break;
                default:
                case Normal:
                    timMessage.setPriority(TIMMessagePriority.Normal);
                    break;
                case Low:
                    timMessage.setPriority(TIMMessagePriority.Low);
                    break;
                case Lowest:
                    timMessage.setPriority(TIMMessagePriority.Lowest);
                    break;
            }
        }
    }

    /**
     * 获取消息发送者
     *
     * @return 消息发送者
     */
    public String getSender() {
        // Reads only timMessage, so this needs a TIMMessage-backed message.
        return timMessage.getSender();

    }

    /**
     * 获取消息摘要
     *
     * @return 消息摘要
     */
    public String getSummary() {
        //获取会话摘要
        String msg = "";
        // TX: only the first element counts. Text is parsed as JsonMsg, with image and voice types
        // replaced by a notice and others reduced to their msg field. Text that fails to parse
        // stays as is; Image gives [图片], anything else "".
        if(LoginCore.isTX()) {
            if (timMessage == null) {
                return "";
            }
            TIMElem elem = timMessage.getElement(0);
            if (elem == null) return "";
            //判断消息类型
            if (elem.getType() == TIMElemType.Text) {
                //文本消息
                TIMTextElem textElem = (TIMTextElem) elem;
                msg = textElem.getText();
                try {
                    Gson gson = new Gson();
                    JsonMsg jsonMsg = gson.fromJson(msg, JsonMsg.class);
                    if (jsonMsg != null) {
                        String msgText = jsonMsg.getMsg();
                        String msgType = jsonMsg.getType();
                        if (msgText != null && "image".equals(msgType)) {
                            msg = "对方向您发送了图片，目前版本暂不支持显示图片功能";
                        } else if (msgText != null && "voice".equals(msgType)) {
                            msg = "对方向您发送了语音，目前版本暂不支持显示语音功能";
                        } else {
                            msg = "" + jsonMsg.getMsg();
                        }
                    }
                } catch (JsonSyntaxException e) {
                }
            } else if (elem.getType() == TIMElemType.Image) {
                msg = "[图片]";
            } else {
                msg = "";
            }
        }
        else {
            //获取消息摘要
            msg = alimMessage.getContent();
            JSONALMessage msgs = new JSONALMessageBuilder().Parse(msg);
            if(msgs != null)
            {
                msgs.getType();

                if(msgs instanceof JSONALMessageImage)
                {
                    msg = "[图片]";
                }
                else if(msgs instanceof JSONALMessageSound)
                {
                    msg = "[语音]";
                }
                else if(msgs instanceof JSONALMessageText)
                {
                    msg = ((JSONALMessageText) msgs).getText();
                }
            }
        }
        return msg;
    }
}
