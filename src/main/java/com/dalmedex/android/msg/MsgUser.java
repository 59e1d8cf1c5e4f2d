/*
 * Plain holder of the credentials, access server and port passed to MsgManager.Init.
 */
package com.dalmedex.android.msg;

public class MsgUser {
    public String username;
    public String password;
    public String accessServer;
    public short  accessServerPort;
}
