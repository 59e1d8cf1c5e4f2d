/*
 * Conversation with another agent. The peer it reports is the agent's name when an account was
 * given, otherwise the raw peer of the wrapped conversation.
 */
package com.dalmedex.android.alian.message;

import com.tencent.imsdk.TIMConversation;

public class ALA2AConversation extends ALConversation {

    private ALAgentAccount alAgentAccount;

    @Override
    public String getPeer() {
        return alAgentAccount == null ?
                timConversation.getPeer() : alAgentAccount.mAgentName;
    }

    public ALA2AConversation(TIMConversation conversation, ALAgentAccount agentAccount) {
        super(conversation);
        alAgentAccount = agentAccount;
        type = ALConversationType.A2A;

    }
}
