package com.dalmedex.android.alian.message;

/**
 * 会话类型
 */
public enum ALConversationType {
    /**
     * ALConversation.getType returns these values, but ALConversation never sets the field itself.
     */
    A2A,//客户经理聊天
    A2C,//客户经理和客户聊天


}
