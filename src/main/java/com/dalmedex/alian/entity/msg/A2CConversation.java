/*
 * Adapts an ALConversation with a customer to the app's Conversation type, so a conversation list
 * can show a name, avatar, unread count and latest message. The peer string is used as a phone
 * number to look up a BaseCustomer, and getName retries that lookup while it is still missing.
 * When built from an ALA2CConversation, the object also records the IM type. When built from a
 * plain ALConversation, imType stays 0. The time and summary stay 0 and empty until setLastMessage
 * is called.
 */
package com.dalmedex.alian.entity.msg;

import android.content.Context;

import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.chat.ChatA2CActivity;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessage;

import java.util.Random;

public class A2CConversation extends Conversation {
    public BaseCustomer mBaseCustomer;
    public String nickName;
    public String headurl;
    private ALConversation conversation;
    private ALMessage lastMessage;
    /**
     * Only the ALA2CConversation constructor sets this; otherwise it stays 0.
     */
    private int imType;

    public int getImType() {
        return imType;
    }

    public A2CConversation(ALConversation conversation) {
        super();
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        // The lookup can give null; getName handles that case.
        mBaseCustomer = ContactsManager.getCustomerByPhone(conversation.getPeer());
    }

    /**
     * Java picks this overload by the argument's static type. A caller holding an
     * ALA2CConversation typed as ALConversation reaches the other constructor, and imType stays 0.
     */
    public A2CConversation(ALA2CConversation conversation) {
        super();
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        mBaseCustomer = ContactsManager.getCustomerByPhone(conversation.getPeer());
        imType = conversation.getImType();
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

        // Retries the phone lookup on each call while no customer is known, so a name shows once
        // the customer is found. The result is also stored in the inherited name field.
        if (mBaseCustomer == null) {
            mBaseCustomer = ContactsManager.getCustomerByPhone(conversation.getPeer());
        }
        name = mBaseCustomer == null ? "" : mBaseCustomer.mName;
        return name;
    }

    @Override
    public void readAllMessage() {
    }

    @Override
    public int getAvatar() {
        // Picks one of four head backgrounds at random on each call, so the avatar can change
        // between calls. nextInt(4) gives 0 to 3, and every value has a case.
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
        // Passes only the peer and type to the chat screen; imType is not passed.
        ChatA2CActivity.navToChat(context, conversation.getPeer(), conversation.getType());
    }

    @Override
    public String getLastMessageSummary() {
       return lastMessage == null ? "" : lastMessage.getSummary();
    }

}
