/*
 * Drives one chat screen. init binds a conversation from ALMessageManager and registers this
 * presenter as its listener. start sends the active state and the first page of history to the
 * view and subscribes to message and refresh events; stop undoes those subscriptions. Incoming
 * messages, refresh notices, listener callbacks and the results of the three send methods are all
 * forwarded to the IViewChatA2C view. Most methods read the shared conversation field, so init
 * must run first; getUserInfo looks up a user's profile through ApiMultiChannelService on the
 * channel the conversation reports.
 */
package com.dalmedex.alian.ui.chat.presenter;

import android.support.annotation.Nullable;

import com.dalmedex.alian.app.ApiMultiChannelService;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.event.RefreshEvent;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2C;
import com.dalmedex.alian.util.ImA2CFromType;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALConversationActiveListener;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天
 */
@ActivityScope
public class ChatA2CPresenter extends BasePresenter<IViewChatA2C> implements Observer, ALConversationActiveListener {
    /**
     * Page size for history fetches; getMessage also multiplies it by the page index to get the
     * offset.
     */
    public static final int LAST_MESSAGE_NUM = 20;//一页消息数量
    private static final String TAG = "ChatPresenter";
    /**
     * Backend client used only by getUserInfo, set once through the constructor.
     */
    ApiMultiChannelService apiService;
    /**
     * Assigned by init and null if no conversation is found; start, getMessage, update, the send
     * methods and getUserInfo dereference it without a check, so they must run after a successful
     * init.
     */
    private ALA2CConversation conversation;
    /**
     * Guards against overlapping history fetches: it is set before the request and cleared in both
     * callbacks, so a getMessage call made while one is pending is dropped, not queued.
     */
    private boolean isGettingMessage = false;//获取消息的标志

    @Inject
    public ChatA2CPresenter(ApiMultiChannelService apiService) {
        this.apiService = apiService;
    }

    /**
     * Registering this presenter as the listener is what routes conversationActive and
     * refreshEnding callbacks here; if the lookup returns null, no listener is set.
     */
    public void init(String peer, String conversationId) {
        conversation = ALMessageManager.getInstance().getALA2CConversation(peer, conversationId);
        if (conversation != null) {
            conversation.setListener(this);
        }
    }

    /**
     * Kept separate from stop, which only detaches the observers and the listener and never calls
     * shutDown.
     */
    public void shutDownChat() {
        if (conversation != null) {
            conversation.shutDown();
        }
    }

    public void start() {
        // Sends the current active state once; later changes come through conversationActive.
        boolean isActive = conversation.isActive();
        mView.onActive(isActive);
        // Subscribing here and unsubscribing in stop means events reach this presenter only while
        // the screen is started; the first page is then requested as page 0 with no anchor
        // message.
        ALMessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        getMessage(null, 0);
    }

    public void stop() {
        ALMessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        if (conversation != null) {
            conversation.clearListener();
        }
    }

    /**
     * Requests LAST_MESSAGE_NUM messages at offset pagerIndex * LAST_MESSAGE_NUM, optionally
     * relative to last; for example, pagerIndex 2 asks for 20 messages starting at offset 40. On
     * success the whole list goes to showMessages.
     */
    public void getMessage(@Nullable ALMessage last, int pagerIndex) {
        if (isGettingMessage) return;
        isGettingMessage = true;//设置获取消息的标志
        conversation.getMessage(LAST_MESSAGE_NUM, pagerIndex * LAST_MESSAGE_NUM, last, new ALValueCallBack<List<ALMessage>>() {

            @Override
            public void onError(int code, String desc) {
                // The flag must be cleared on error as well, or every later fetch would be
                // blocked; the view is not told about the failure.
                isGettingMessage = false;
            }

            @Override
            public void onSuccess(List<ALMessage> timMessages) {
                isGettingMessage = false;
                mView.showMessages(timMessages);
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        // Message events carry the message as the argument; a null message is passed to the view
        // as is, and a non-null one only when its conversation matches this one.
        if (observable instanceof ALMessageEvent) {
            ALMessage timMessage = (ALMessage) o;
            // This local shadows the field, which is why the comparison below reads the field
            // through this.
            ALConversation conversation = null;
            if (timMessage != null) {
                conversation = timMessage.getConversation();
            }
            // Both peer and type must match; for example, a message from the same peer but in a
            // conversation of another type is ignored.
            if ((timMessage == null ||
                    (conversation != null && conversation.getPeer().equals(this.conversation.getPeer())
                            && conversation.getType() == this.conversation.getType())))//当前的消息需要在聊天界面显示
            {
                mView.showMessage(timMessage);
            }
        } else if (observable instanceof RefreshEvent) {
            //接收到刷新通知后，先清空消息列表然后重新获取
            mView.clearAllMessage();
            // If a fetch is still pending, the list is cleared but this reload is dropped by the
            // isGettingMessage guard.
            getMessage(null, 0);
        }
    }

    /**
     * The text, sound and image sends share one pattern: failure reports the code and description
     * with a null third argument, and success calls onSendMessageSuccess and then passes the sent
     * message to showMessage.
     */
    public void sendTextMessage(String text) {
        this.conversation.sendTextMessage(text, new ALValueCallBack<ALMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, null);
            }

            @Override
            public void onSuccess(ALMessage alMessage) {
                mView.onSendMessageSuccess(alMessage);
                mView.showMessage(alMessage);
            }
        });
    }

    public void sendALSoundMsg(String filePath, long duration) {
        this.conversation.sendALSoundMsg(filePath, duration, new ALValueCallBack<ALMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, null);
            }

            @Override
            public void onSuccess(ALMessage alMessage) {
                mView.onSendMessageSuccess(alMessage);
                mView.showMessage(alMessage);
            }
        });
    }

    public void sendImageMessage(String filePath, boolean isCompress) {
        // The boolean is turned into 1 or 0 for the conversation API.
        this.conversation.sendImageMessage(filePath, isCompress ? 1 : 0, new ALValueCallBack<ALMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, null);
            }

            @Override
            public void onSuccess(ALMessage alMessage) {
                mView.onSendMessageSuccess(alMessage);
                mView.showMessage(alMessage);
            }
        });
    }

    public void getUserInfo(String user) {
        // The channel type chooses both the endpoint and which result fields hold the name and
        // avatar.
        int imType = conversation.getImType();
        // Voice input is shown only for types numerically below ImA2CFromType.IM, so this depends
        // on the order of the constants' values.
        mView.onVoiceVisible(imType < ImA2CFromType.IM);
        switch (imType) {
            case ImA2CFromType.WX:
                // The request runs on the io scheduler and its result is delivered on the Android
                // main thread, where the view callbacks below run. A null result and a failure
                // both fall back to the unknown-user label for the channel.
                apiService.getA2CWXUserInfo(user, "wx")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result != null) {
                                mView.onSuccessUserInfo(result.getNickname(), result.getHeadimgurl(), "微信");
                            } else {
                                mView.onErrorUserInfo("未知用户", "微信");
                            }
                        }, throwable -> {
                            mView.onErrorUserInfo("未知用户", "微信");
                        });
                break;
            case ImA2CFromType.WB:
                // Here the name is read from getScreen_name instead of getNickname, while the
                // avatar still comes from getHeadimgurl.
                apiService.getA2CWBUserInfo(user, "wb")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result != null) {
                                mView.onSuccessUserInfo(result.getScreen_name(), result.getHeadimgurl(), "微博");
                            } else {
                                mView.onErrorUserInfo("未知用户", "微博");
                            }
                        }, throwable -> {
                            mView.onErrorUserInfo("未知用户", "微博");
                        });
                break;
            case ImA2CFromType.IM:
                apiService.getA2CIMUserInfo(user, "im")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result != null) {
                                mView.onSuccessUserInfo(result.getNickname(), result.getHeadimgurl(), "WEB");
                            } else {
                                mView.onErrorUserInfo("未知用户", "WEB");
                            }
                        }, throwable -> {
                            mView.onErrorUserInfo("未知用户", "WEB");
                        });
                break;
            case ImA2CFromType.APP:
                // This channel reads the name from getScreen_name and the avatar from
                // getProfile_image_url.
                apiService.getA2CAPPUserInfo(user, "app")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result != null) {
                                mView.onSuccessUserInfo(result.getScreen_name(), result.getProfile_image_url(), "APP");
                            } else {
                                mView.onErrorUserInfo("未知用户", "APP");
                            }
                        }, throwable -> {
                            mView.onErrorUserInfo("未知用户", "APP");
                        });
                break;
            // Any other type makes no request, so the view gets only the onVoiceVisible call
            // above.
            default:
                break;
        }
    }

    @Override
    public void conversationActive(Boolean isActive) {
        mView.onActive(isActive);
    }

    @Override
    public void refreshEnding(ALMessage ALMessage) {
        mView.refreshEnding(ALMessage);
    }
}
