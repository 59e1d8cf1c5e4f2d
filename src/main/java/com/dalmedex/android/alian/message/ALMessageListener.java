/*
 * Callback that receives each list of newly arrived messages, returning a boolean.
 */
package com.dalmedex.android.alian.message;

import java.util.List;

public interface ALMessageListener {

    /**
     * 收到新消息通知
     *
     * @param list 收到的消息列表
     */
    boolean onNewMessages(List<ALMessage> list);
}
