package com.dalmedex.android.core.message;

import com.google.gson.Gson;

/**
 * The JSON content of a private-cloud message; "type" names the subclass that
 * JSONALMessageBuilder parses it into.
 */
public class JSONALMessage {

    private String type;
    private String seller_id;
    private String sublogin;

    public JSONALMessage(String type, String seller_id, String sublogin) {
        this.type = type;
        this.seller_id = seller_id;
        this.sublogin = sublogin;
    }

    public String getType() {
        return type;
    }

    public String getManagerId() {
        return sublogin;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
