/*
 * Plain payload serialized to JSON as a custom IM message body.
 */
package com.dalmedex.android.alian;

public class A2CCustomMsgEntity {
    public String msg;
    public String type;
    public A2CCustomMsgEntity() {

    }

}
