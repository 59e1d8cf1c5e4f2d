/*
 * Callback interface for conversation activation and for refreshed messages.
 */
package com.dalmedex.android.alian.message;

/**
 * 会话激活监听器
 */
public interface ALConversationActiveListener {

    /**
     * 对话激活
     */
    void conversationActive(Boolean isTemp);

    void refreshEnding(ALMessage obj);
}
