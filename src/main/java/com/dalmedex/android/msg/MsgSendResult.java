/*
 * Callback given to MsgManager.SendMsg; reports the code, description and message concerned.
 */
package com.dalmedex.android.msg;

public  interface MsgSendResult {
    void OnResult(int code, String desc, Message msg);
}
