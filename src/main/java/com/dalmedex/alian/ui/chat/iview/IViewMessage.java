/*
 * View contract for a message list holding two conversation kinds, A2A and A2C: each can be
 * initialized from a list, refreshed, or updated with a single message.
 */
package com.dalmedex.alian.ui.chat.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessage;

import java.util.List;

public interface IViewMessage extends IView {
    void updateA2AMessage(ALMessage message);

    void refreshA2A();

    void refreshA2C();

    void updateA2CMessage(ALMessage message);

    void initA2AView(List<ALConversation> lists);

    void initA2CView(List<ALA2CConversation> lists);
}
