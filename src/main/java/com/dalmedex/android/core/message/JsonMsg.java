package com.dalmedex.android.core.message;

/**
 * A text message from the customer side that carries JSON: {"msg": ..., "type": ...}.
 */
public class JsonMsg {

    private String msg;
    private String type;

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
