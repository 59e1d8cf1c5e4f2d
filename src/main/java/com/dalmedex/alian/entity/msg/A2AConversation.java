/*
 * Adapts an ALConversation with another agent to the app's Conversation type, so a conversation
 * list can show a name, avatar, unread count and latest message. The constructor copies the type
 * and peer and looks up the peer's Employee. getName retries that lookup while it is still
 * missing. The latest message comes from outside through setLastMessage; until then the time is 0
 * and the summary is empty.
 */
package com.dalmedex.alian.entity.msg;

import android.content.Context;

import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessage;

import java.util.Random;

public class A2AConversation extends Conversation {
    public Employee mEmployee;
    private ALConversation conversation;
    private ALMessage lastMessage;


    public A2AConversation(ALConversation conversation) {
        super();
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        // The lookup can give null; getName handles that case.
        mEmployee = ContactsManager.getEmployeeByAgent(conversation.getPeer());
    }

    public void setLastMessage(ALMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public long getLastMessageTime() {
        // 0 stands for no known message.
        if (lastMessage == null) {
            return 0;
        }
        return lastMessage.timestamp();
    }

    @Override
    public long getUnreadNum() {
        if (conversation == null) {
            return 0;
        }
        return conversation.getUnreadMessageNum();
    }

    @Override
    public String getName() {

        // Retries the lookup on each call while no Employee is known, so a name shows once the
        // contact is found. The result is also stored in the inherited name field.
        if (mEmployee == null) {
            mEmployee = ContactsManager.getEmployeeByAgent(conversation.getPeer());
        }
        name = mEmployee == null ? "" : mEmployee.mName;
        return name;
    }

    /**
     * Does nothing; the unread count always comes from the wrapped conversation.
     */
    @Override
    public void readAllMessage() {

    }

    @Override
    public int getAvatar() {
        // Picks one of four head backgrounds at random on each call, so one conversation can get a
        // different avatar on every call. nextInt(4) gives 0 to 3, and every value has a case.
        int res = R.drawable.bg_head1;
        int n = new Random().nextInt(4);
        switch (n) {
            case 0:
                res = R.drawable.bg_head1;
                break;
            case 1:
                res = R.drawable.bg_head2;
                break;
            case 2:
                res = R.drawable.bg_head3;
                break;
            case 3:
                res = R.drawable.bg_head4;
                break;
        }
        return res;
    }

    @Override
    public void navToDetail(Context context) {
        // Opens the chat screen with the peer and conversation type.
        ChatA2AActivity.navToChat(context, conversation.getPeer(), conversation.getType());
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }
}
