/*
 * Native messaging entry points for starting a user session, sending messages and receiving new
 * ones; isSuccess treats only code 200 as success.
 */
package com.dalmedex.android.msg;

public class MsgManager {
    public static boolean isSuccess(int result){
        if(result  == 200){
            return true;
        }
        return false;
    }
    public native static void Init(MsgUser user, MsgManagerListener listener);
    public native static void SendMsg(Message msg, MsgSendResult result);
    public native static void SetOnNewMsg(NotifyNewMsg listener);

}
