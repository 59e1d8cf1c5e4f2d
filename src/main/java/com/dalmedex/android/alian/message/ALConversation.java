/*
 * Sends and pages chat messages through one of two back ends, chosen on each call by
 * LoginCore.isTX(). When it is true, the TIM conversation given to the first constructor sends and
 * fetches messages. Otherwise the message body is built as JSON and sent through MsgManager, with
 * image and sound files uploaded first through FileTransferManager. Each sent message is stored
 * with A2CDBUtil, and history is read back from that local store. Results from both paths go
 * through the two static transform overloads into ALMessage subclasses before reaching the
 * ALValueCallBack, and private-path successes are posted to the main looper after an
 * ALIMRefreshEvent refresh.
 */
package com.dalmedex.android.alian.message;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmedex.android.alian.ALIMRefreshEvent;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.util.A2CDBUtil;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.ALIMMessage;
import com.dalmedex.android.core.message.JSONALMessage;
import com.dalmedex.android.core.message.JSONALMessageBuilder;
import com.dalmedex.android.core.message.JSONALMessageImage;
import com.dalmedex.android.core.message.JSONALMessageSound;
import com.dalmedex.android.core.message.JSONALMessageText;
import com.dalmedex.android.core.message.XNAMsgInfo;
import com.dalmedex.android.msg.Message;
import com.dalmedex.android.msg.MsgManager;
import com.dalmedex.android.msg.MsgSendResult;
import com.dalmedex.android.msg.transfile.FileTransferManager;
import com.dalmedex.android.msg.transfile.UploadFileListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply getPeer, which the private path uses as the receiving side of every outgoing
 * Message.
 */
public abstract class ALConversation {
    /**
     * Set only by the second constructor; private-path getMessage uses it as the peer key when no
     * anchor message carries one.
     */
    protected String identify;
    protected TIMConversation timConversation;        //对应腾讯会话对象
    protected ALConversationType type;         //会话类型

    /**
     * Passed into every private-path JSON body; stays null when the TIM constructor is used.
     */
    private String managerId;//客户经理ID

    /**
     * Only timConversation is set, so identify and managerId stay null; suited to the TIM path,
     * which reads only timConversation.
     */
    public ALConversation(TIMConversation conversation) {
        timConversation = conversation;
    }

    /**
     * timConversation stays null here, so the TIM-only calls (sendALSoundMsg with a TIMMessage,
     * setReadMessage, deleteMsg and the isTX branches) need the other constructor.
     */
    public ALConversation(String id, String managerId) {
        identify = id;
        this.managerId = managerId;
    }

    /**
     * 返回会话类型
     *
     */
    public ALConversationType getType() {
        return type;
    }

    /**
     * 返回单聊对象
     */
    public abstract String getPeer();

    /**
     * 发送文本消息（可以是code）
     *
     * @param text     文本消息字符串（可以是code）
     * @param cb
     */
    public void sendTextMessage(final String text, final String callData, final ALValueCallBack<ALMessage> cb) {
        if (LoginCore.isTX()) {
            // callData rides along as the message's custom data, so the receiver gets it with the
            // text.
            ALTextMessage txtMessage = new ALTextMessage(text);
            txtMessage.setCustomData(callData);
            timConversation.sendMessage(txtMessage.getMsg(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    cb.onError(i, s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    ALMessage msg = transform(timMessage);
                    cb.onSuccess(msg);
                }
            });

        } else {
            final Message _message = new Message();
            // callData must not be null because isEmpty is called on it; when non-empty it is
            // parsed as XNAMsgInfo JSON and only its callid is copied onto the message.
            if (!callData.isEmpty()) {
                Gson gson = new Gson();
                XNAMsgInfo info = gson.fromJson(callData, XNAMsgInfo.class);
                if (info != null) {
                    _message.setCallId(info.callid);
                }
            }
            _message.setOther(getPeer());
            _message.setSelf(true);

            // The JSON text body carries managerId and the text, and its string form becomes the
            // Message content.
            JSONALMessageText jsonMessageText = new JSONALMessageText("7", managerId, text);
            _message.setContent(jsonMessageText.toString());

            MsgManager.SendMsg(_message, new MsgSendResult() {
                @Override
                public void OnResult(int result, String error, Message msg) {
                    Log.i("TAG", "------result=" + result + ",error=" + error + ",message=" + msg);
                    if (!MsgManager.isSuccess(result)) { // 失败
                        cb.onError(result, error);
                    } else {
                        // The server send time has every 'T' removed and is parsed as
                        // yyyyMMddHHmmss in the device's default time zone; a new formatter per
                        // call avoids sharing a SimpleDateFormat across callback threads.
                        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date d;
                        try {
                            d = simple.parse(msg.getSendTime().replaceAll("T", ""));
                            long time = d.getTime();
                            // Stored back as whole epoch seconds by integer division, so a parse
                            // giving 90,500 ms is saved as "90".
                            msg.setSendTime(time / 1000 + "");
                            final ALIMMessage message = new ALIMMessage(msg);
                            // The sent message is inserted into the local database before any
                            // callback, so a later private-path getMessage page already contains
                            // it.
                            A2CDBUtil.getInstance().insert(message);
                            // Posting to the main looper makes the refresh listeners and cb run on
                            // the UI thread, whatever thread MsgManager reports on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    //插入当前会话列表
                                    ALIMRefreshEvent.getInstance().onRefresh(transform(message));
                                    // transform runs separately for the refresh event and for cb,
                                    // so each receives its own ALMessage instance.
                                    cb.onSuccess(transform(message));
                                }
                            });

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送图片消息，可以同时指定图片级别。
     *
     * @param imagePath 图片路径
     */
    public void sendImageMessage(final String imagePath, int priority, final String callData, final ALValueCallBack<ALMessage> cb) {
        if (LoginCore.isTX()) {
            final ALImageMessage message = new ALImageMessage();
            // priority is handed to ALImageMessage together with the path; the private path does
            // not use it.
            message.setPath(imagePath, priority);
            message.setCustomData(callData);
            timConversation.sendMessage(message.getMsg(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    cb.onError(i, s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    // The cast relies on transform classifying the returned message by its Image
                    // element, which yields an ALImageMessage.
                    ALImageMessage messages = (ALImageMessage) transform(timMessage);
                    messages.saveSendFile(imagePath);
                    cb.onSuccess(messages);
                }
            });
        } else {
            final Message message = new Message();
            if (!callData.isEmpty()) {
                Gson gson = new Gson();
                XNAMsgInfo info = gson.fromJson(callData, XNAMsgInfo.class);
                if (info != null) {
                    message.setCallId(info.callid);
                }
            }
            message.setOther(getPeer());
            message.setSelf(true);

            // With inJustDecodeBounds only the image header is read, so width and height are known
            // without allocating pixels; they go into the JSON body.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            final JSONALMessageImage jsonMessage = new JSONALMessageImage("7", managerId, options.outWidth, options.outHeight);
            //上传文件
            FileTransferManager.UploadFile(imagePath, new UploadFileListener() {
                @Override
                public void onResult(int result, String token, long whenExpired) {
                    // A failed upload is reported to cb, and nothing is sent.
                    if (result == 0) { // 成功
                        jsonMessage.setToken(token);
                        // Content is set only after the token is stored, since toString serializes
                        // the body as it is at that moment.
                        message.setContent(jsonMessage.toString());
                    } else {
                        cb.onError(result, "文件上传失败");
                        return;
                    }
                    MsgManager.SendMsg(message, new MsgSendResult() {
                        @Override
                        public void OnResult(int result, String error, Message msg) {
                            if (!MsgManager.isSuccess(result)) { // 失败
                                cb.onError(result, error);
                            } else {
                                SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date d;
                                try {
                                    d = simple.parse(msg.getSendTime().replaceAll("T", ""));
                                    long time = d.getTime();
                                    msg.setSendTime(time / 1000 + "");
                                    // This local ALIMMessage shadows the outer Message of the same
                                    // name; the outer one is what was sent, this one is the stored
                                    // copy.
                                    final ALIMMessage message = new ALIMMessage(msg);
                                    A2CDBUtil.getInstance().insert(message);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            ALImageMessage messages = (ALImageMessage) transform(message);
                                            // The local path is recorded on the converted copy
                                            // that the refresh event and cb receive.
                                            messages.saveSendFile(imagePath);
                                            //插入当前会话列表
                                            ALIMRefreshEvent.getInstance().onRefresh(messages);
                                            cb.onSuccess(messages);
                                        }
                                    });
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 发送语音消息msg
     *
     * @param msg      TIMMessage对象
     * @param callback 发送消息回调
     */
    public void sendALSoundMsg(TIMMessage msg, final ALValueCallBack<ALMessage> callback) {
        // Sends an already built TIM message with no isTX check, so it works only when
        // timConversation is set.
        timConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                callback.onError(code, desc);
                Log.i("TAG", "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                callback.onSuccess(transform(msg));
                Log.i("TAG", "SendMsg ok");
            }
        });
    }

    /**
     * 发送语音消息filepath
     *
     * @param recorderfilepath 录音文件路径
     * @param soundtime        录音时长
     * @param callBackData     客户端自定义数据
     * @param callback         回调发送消息成功或失败
     */
    public void sendALSoundMsg(final String recorderfilepath, final long soundtime, final String callBackData, final ALValueCallBack<ALMessage> callback) {
        if (LoginCore.isTX()) { // 云通讯
            // The recording path and its duration become a TIM sound message; callBackData is
            // attached as custom data.
            ALSoundMsg sound = new ALSoundMsg(recorderfilepath, soundtime);
            sound.setCustomData(callBackData);
            timConversation.sendMessage(sound.getMsg(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    callback.onError(code, desc);
                    Log.i("TAG", "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    callback.onSuccess(transform(msg));
                    Log.i("TAG", "SendMsg ok");
                }
            });
        } else { // 私有云

            final Message _message = new Message();
            if (!callBackData.isEmpty()) {
                Gson gson = new Gson();
                XNAMsgInfo xnaMsgInfo = gson.fromJson(callBackData, XNAMsgInfo.class);
                if (xnaMsgInfo != null) {
                    _message.setCallId(xnaMsgInfo.callid);
                }
            }
            _message.setOther(getPeer());
            _message.setSelf(true);

            // The body records the duration given by the caller, and the upload token is added to
            // it once the upload succeeds.
            final JSONALMessageSound jsonMessage = new JSONALMessageSound("7", managerId, soundtime);
            //上传文件
            FileTransferManager.UploadFile(recorderfilepath, new UploadFileListener() {
                @Override
                public void onResult(int result, String token, long whenExpired) {
                    // A failed upload is reported to callback, as in sendImageMessage.
                    if (result == 0) { // 成功
                        jsonMessage.setToken(token);
                        _message.setContent(jsonMessage.toString());
                    } else {
                        callback.onError(result, "文件上传失败");
                        return;
                    }
                    MsgManager.SendMsg(_message, new MsgSendResult() {
                        @Override
                        public void OnResult(int result, String error, Message msg) {
                            if (!MsgManager.isSuccess(result)) { // 失败
                                callback.onError(result, error);
                            } else {
                                SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date d;
                                try {
                                    d = simple.parse(msg.getSendTime().replaceAll("T", ""));
                                    long time = d.getTime();
                                    msg.setSendTime(time / 1000 + "");
                                    // Shadows the outer _message; from here on the name means the
                                    // stored ALIMMessage, not the Message that was sent.
                                    final ALIMMessage _message = new ALIMMessage(msg);
                                    A2CDBUtil.getInstance().insert(_message);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            //插入当前会话列表
                                            ALIMRefreshEvent.getInstance().onRefresh(transform(_message));
                                            callback.onSuccess(transform(_message));
                                        }
                                    });
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 将会话消息设为已读（仅云通讯）
     */
    public void setReadMessage() {
        if (LoginCore.isTX()) {
            // Both callbacks are empty, so the outcome of marking messages read is ignored; on the
            // private path this method does nothing.
            timConversation.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /**
     * 获取未读消息数量
     *
     * @return
     */
    public long getUnreadMessageNum() {
        if (LoginCore.isTX()) {
            return timConversation.getUnreadMessageNum();
        }
        // The private path keeps no unread count, so it always reports 0.
        return 0;
    }

    /**
     * 消息的获取，云通讯：走的是腾讯，私有云：走的是本地
     *
     * @param pageSize 可以是本地的页数，或腾讯的页数
     * @param pageIndex
     * @param msg      腾讯的最后一条数据，或者本地的数据
     * @param callback
     */
    public void getMessage(int pageSize, int pageIndex, ALMessage msg, final ALValueCallBack<List<ALMessage>> callback) {
        if (LoginCore.isTX()) { // 云通讯
            // On the TIM path msg's timMessage is the paging anchor (null when no msg is given),
            // and pageIndex is not used.
            timConversation.getMessage(pageSize, msg == null ? null : msg.timMessage, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    callback.onError(code, desc);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    List<ALMessage> msgs = new ArrayList<ALMessage>();
                    for (TIMMessage timMessage : timMessages) {
                        ALMessage msg = transform(timMessage);
                        // transform returns null for messages with no recognized element, and
                        // those are left out of the page.
                        if (msg != null)
                            msgs.add(transform(timMessage));
                    }
                    // An empty page (the end of history) is handed on too.
                    callback.onSuccess(msgs);
                }
            });
        } else { // 私有云
            String other;
            // On the private path the peer key comes from the anchor's stored message when there
            // is one, otherwise from identify; pageSize and pageIndex do the paging.
            if (msg != null && msg.alimMessage != null) {
                other = msg.alimMessage.getOther();
                msg.timestamp();
            } else {
                other = identify;

            }

            // An empty or null query result still yields an empty list, and the callback runs at
            // once on the calling thread.
            List<ALIMMessage> messages = A2CDBUtil.getInstance().queryPager(other, pageSize, pageIndex);
            List<ALMessage> msgs = new ArrayList<ALMessage>();
            if (messages != null && messages.size() > 0) {
                for (ALIMMessage timMessage : messages) {
                    msgs.add(transform(timMessage));
                }
            }
            callback.onSuccess(msgs);
        }
    }


    /**
     * Only the TIM path deletes anything, and it deletes just the locally cached messages; success
     * and failure are only logged.
     */
    public void deleteMsg() {
        if (LoginCore.isTX()) {
            timConversation.deleteLocalMessage(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.i("TAGA", "-----------------onError:" + desc);
                }

                @Override
                public void onSuccess() {
                    Log.i("TAGA", "-----------------onSuccess:");
                }
            });
        }
    }

    /**
     * 使用云通讯，把TIM消息转换成AL自己的类型
     *
     * @param msg
     * @return
     */
    public static ALMessage transform(TIMMessage msg) {
        // Elements are scanned in order, and the first Image or Text element settles the type. A
        // Sound element, or a Custom element whose JSON type is "Sound", returns an ALSoundMsg at
        // once. A "system" custom element sets Text but lets the scan go on; for example, elements
        // [Custom system, Image] end as Image, so an ALImageMessage is returned. If nothing
        // matches, the result is null.
        ALMessage alMessage;
        ALMessageType messageType = ALMessageType.Invalid;
        long count = msg.getElementCount();

        for (int i = 0; i < count; i++) {
            TIMElem elem = msg.getElement(i);

            if (elem.getType() == TIMElemType.Image) {
                messageType = ALMessageType.Image;
                break;
            }

            if (elem.getType() == TIMElemType.Text) {
                messageType = ALMessageType.Text;
                break;
            }

            //语音消息
            if (elem.getType() == TIMElemType.Sound) {
                messageType = ALMessageType.Voice;
                // The sound path and duration are read from the element and copied onto the
                // ALSoundMsg so the caller has them.
                TIMSoundElem timSound = (TIMSoundElem) msg.getElement(i);
                //获取音频PATH
                String path = timSound.getPath();
                //获取音频时长
                long second = timSound.getDuration();
                alMessage = new ALSoundMsg(msg);
                ((ALSoundMsg) alMessage).setVoice(path, second);
                return alMessage;
            }


            //自定义消息
            if (elem.getType() == TIMElemType.Custom) { //自定义消息
                TIMCustomElem timCustomElem = (TIMCustomElem) msg.getElement(i);
                byte[] json = timCustomElem.getData();
                try {
                    // The custom bytes are decoded with the platform default charset; JSON without
                    // a "type" field throws JSONException, which is printed, and the element is
                    // skipped.
                    JSONObject obj = new JSONObject(new String(json));
                    String stype = obj.getString("type");
                    //自定义语音
                    if ("Sound".equals(stype)) {
                        // For custom sound, the "second" field is read as a string and parsed, and
                        // "url" takes the place of the local path.
                        long second = Integer.parseInt(obj.getString("second"));
                        String url = obj.getString("url");
                        messageType = ALMessageType.Voice;
                        alMessage = new ALSoundMsg(msg);
                        ((ALSoundMsg) alMessage).setVoice(url, second);
                        return alMessage;
                    } else if ("system".equals(stype)) { //系统消息
                        messageType = ALMessageType.Text;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        if (messageType == ALMessageType.Invalid) {
            return null;
        }
        switch (messageType) {
            case Text:
                alMessage = new ALTextMessage(msg);
                break;
            case Image:
                alMessage = new ALImageMessage(msg);
                break;
            default:
                alMessage = new ALMessage(msg);
                break;
        }
        return alMessage;
    }

    /**
     * 使用私有云，把ALIM消息转换成AL自己的类型
     *
     * @param message
     * @return
     */
    public static ALMessage transform(ALIMMessage message) {
        JSONALMessageBuilder jbuilder = new JSONALMessageBuilder();
        JSONALMessage pvMessage = jbuilder.Parse(message.getContent());
        ALMessage alMessage = null;
        if (pvMessage instanceof JSONALMessageText) { //文本
            alMessage = new ALTextMessage(message);
            alMessage.type = ALMessageType.Text;
        } else if ((pvMessage instanceof JSONALMessageSound)) { //音频
            alMessage = new ALSoundMsg(message);
            alMessage.type = ALMessageType.Voice;

        } else if (pvMessage instanceof JSONALMessageImage) {//图片消息
            alMessage = new ALImageMessage(message);
            alMessage.type = ALMessageType.Image;
        }
        return alMessage;
    }

}
