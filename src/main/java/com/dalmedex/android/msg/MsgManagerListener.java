/*
 * Callback given to MsgManager.Init; receives an event code with a text message.
 */
package com.dalmedex.android.msg;

public interface MsgManagerListener {
    void onEvent(int code, String msg);
}
