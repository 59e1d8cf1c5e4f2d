/*
 * Drives a chat screen for one conversation. init binds the presenter to a conversation by
 * identifier; start marks it read, subscribes to new-message and refresh events and loads the
 * latest page; stop unsubscribes. Loaded, incoming and sent messages reach the view through mView.
 * Sends go through the conversation with callbacks. Camera images are polled on a Handler until
 * the file has content, and recorded sound files are renamed after the sound element's uuid once
 * sent.
 */
package com.dalmedex.alian.ui.chat.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.event.RefreshEvent;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2A;
import com.dalmedex.alian.util.FileUtils;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.message.ALA2AConversation;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageManager;
import com.dalmedex.android.alian.message.ALSoundMsg;
import com.dalmedex.android.alian.util.FileUtil;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

/**
 * 聊天界面逻辑
 */

@ActivityScope
public class ChatA2APresenter extends BasePresenter<IViewChatA2A> implements Observer {

    /**
     * Page size: each getMessage call asks the conversation for this many messages.
     */
    public static final int LAST_MESSAGE_NUM = 10;

    /**
     * Null until init(identify) runs; every other method dereferences it, so init must come first.
     */
    private ALA2AConversation conversation;

    /**
     * 防止连续加载聊天信息
     */
    private boolean isGettingMessage = false;


    /**
     * 获取最近的10条聊天数据，null为最后一条
     * @param message
     */
    public void getMessage(final @Nullable ALMessage message) {
        // Calls arriving while a load is pending are dropped, not queued; both callbacks clear the
        // flag so the next call can proceed.
        if (!isGettingMessage) {
            isGettingMessage = true;
            conversation.getMessage(LAST_MESSAGE_NUM, 0, message, new ALValueCallBack<List<ALMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    isGettingMessage = false;
                }

                @Override
                public void onSuccess(List<ALMessage> alMessages) {
                    isGettingMessage = false;
                    mView.showMessages(alMessages);
                }
            });
        }
    }

    /**
     * Delegates to the conversation only; the view's list is not cleared here.
     */
    public void deleteMsg(){
        conversation.deleteMsg();
    }

    @Inject
    public ChatA2APresenter() {
        // Field initializers, including handler, run before this body; Handler(Callback) binds to
        // the current thread's Looper, so the presenter must be built on a thread that has one.
        rootPath = FileUtil.getAlianRootPath(ALianApplication.getContext());
    }

    public void init(String identify) {
        conversation = ALMessageManager.getInstance().getALA2AConversation(identify);
    }

    private void setReaded() {
        conversation.setReadMessage();
    }

    /**
     * Marks the conversation read before subscribing and loading the first page; pair with stop(),
     * since both event singletons hold this presenter until it is removed.
     */
    public void start() {
        setReaded();
        ALMessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        getMessage(null);
    }


    public void stop() {
        ALMessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null message is passed to the view unconditionally (sendImageMessage posts null);
        // otherwise a message is shown only when its conversation has the same peer and type as
        // this one.
        if (o instanceof ALMessageEvent) {
            ALMessage alMessage = (ALMessage) arg;
            ALConversation conversation = null;
            if (alMessage != null) {
                conversation = alMessage.getConversation();
            }
            if (alMessage == null || (conversation != null && conversation.getPeer().equals(this.conversation.getPeer()) && conversation.getType() == this.conversation.getType())) {
                mView.showMessage(alMessage);
            }
        } else if (o instanceof RefreshEvent) {
            // Clears the list first so the reload starts from an empty view.
            mView.clearAllMessage();
            getMessage(null);
        }
    }


    /**
     * Failures reach the view with a null third argument; success passes the sent message straight
     * to the view with no event posted, unlike the sound and image paths.
     */
    public void sendTextMessage(String text) {
        conversation.sendTextMessage(text, "", new ALValueCallBack<ALMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, null);
            }
            @Override
            public void onSuccess(ALMessage msg) {
                mView.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * Observers receive the local ALSoundMsg built here, not the message the callback returns.
     */
    public void sendALSoundMsg(final String filePath,final long time) {
        final ALSoundMsg msg = new ALSoundMsg(filePath,time);
        conversation.sendALSoundMsg(msg.getMsg(), new ALValueCallBack<ALMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, null);
            }

            @Override
            public void onSuccess(ALMessage data) {
                // Notifies every observer with the local sound message; this presenter's update()
                // shows it in this chat.
                ALMessageEvent.getInstance().onNewMessage(msg);
                // Renames the recorded file to rootPath + uuid + ".m4a" for each sound element,
                // e.g. rootPath /a/ and uuid 42 give /a/42.m4a. This callback never calls
                // onSendMessageSuccess; the view learns of the send only through the event.
                TIMMessage timMessage = data.getMsg();
                long chirldCount = timMessage.getElementCount();
                for (long j = 0; j < chirldCount; j++) {
                    if(timMessage.getElement((int)j).getType() == TIMElemType.Sound){
                        TIMSoundElem soundElem = (TIMSoundElem) timMessage.getElement((int)j);
                        String uuid = soundElem.getUuid()+"";
                        if(!"".equals(uuid)){
                            String newFilePath = rootPath + uuid + ".m4a";
                            File fromFile = new File(filePath);
                            File toFile = new File(newFilePath);
                            fromFile.renameTo(toFile);
                        }
                    }
                }

            }
        });
    }


    public void sendImageMessage(String file, boolean origin) {
        /**
         * 发送图片消息
         * 是否发送原图
         * 0 发送原图
         * 1 发送缩略图
         */
        
        conversation.sendImageMessage(file, origin ? 0 : 1, "", new ALValueCallBack<ALMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, null);
            }

            @Override
            public void onSuccess(ALMessage data) {
                mView.onSendMessageSuccess(data);
                // Posting null makes update() in every registered presenter show a null message,
                // after this view already got the sent message above.
                ALMessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /**
     * The what code for retry messages; removeMessages matches on it together with the path
     * object.
     */
    private final int LOADFILE = 18;
    /**
     * Origin flag for camera sends, one field shared by all pending retries, so a later
     * sendCameraImageMessage call changes the flag used by an earlier image still being polled.
     */
    private boolean isorg;

    /**
     * 拍照发送图片需要检查文件是否存全
     * @param file
     * @param origin
     */
    public void sendCameraImageMessage(String file, boolean origin) {
        this.isorg =origin;
        sendImageCamera(file);
    }

    private void sendImageCamera(String imagePath) {
        // Polls every 50 ms with no retry limit until the size is positive, e.g. while a photo is
        // still being written; a size above zero sends at once.
        long count = FileUtils.getFileSize(imagePath);
        if(count <= 0 ) {
            Message msg = new Message();
            msg.what = LOADFILE;
            msg.obj = imagePath;
            handler.sendMessageDelayed(msg, 50);
        } else {
            sendImageMessage(imagePath, isorg);
        }
    }

    /**
     * Each pass posts a new check while the file is empty; once it has content, that file's pending
     * checks are removed and the image is sent once.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String imagePath = (String) message.obj;
            long count = FileUtils.getFileSize(imagePath);
            if(count <= 0 ) {
                Message msg = new Message();
                msg.what = LOADFILE;
                msg.obj = imagePath;
                handler.sendMessageDelayed(msg, 50);
            } else {
                handler.removeMessages(LOADFILE, imagePath);
                sendImageMessage(imagePath, isorg);
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing because it is not overridden.
            return false;
        }
    });


    /**
     * Directory prefix from FileUtil, set in the constructor; the uuid is appended directly, so it
     * needs a trailing separator for renamed files to land inside it.
     */
    private String rootPath;
}
