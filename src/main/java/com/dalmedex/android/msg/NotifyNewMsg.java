/*
 * Callback registered through MsgManager.SetOnNewMsg; it receives incoming Message objects.
 */
package com.dalmedex.android.msg;

public interface NotifyNewMsg {
    abstract void OnMsg(Message msg);
};
