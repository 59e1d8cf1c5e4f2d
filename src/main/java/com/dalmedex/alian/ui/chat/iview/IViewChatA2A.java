/*
 * View contract a chat presenter drives: it shows a message list or a single message, reports
 * sending and each send's success or failure with an error code, and clears all messages.
 */
package com.dalmedex.alian.ui.chat.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.android.alian.message.ALMessage;

import java.util.List;

public interface IViewChatA2A extends IView {
    void showMessages(List<ALMessage> messages);

    void showMessage(ALMessage message);

    void sending();

    void onSendMessageSuccess(ALMessage message);

    void onSendMessageFail(int errorCode, String errorMsg, ALMessage message);

    void clearAllMessage();
}
