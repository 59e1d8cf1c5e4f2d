/*
 * Holds a session id and a message source and renders them, together with the fixed Ext value, as
 * a JSON string.
 */
package com.dalmedex.android.core.message;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XNAMsgInfo {
        /**
        * @Fields callid : 会话唯一ID，传入
        */
        public String callid;

        /**
        * @Fields source : 消息来源，传入
        */
        public int source;

        /**
        * @Fields Ext : 固定值mobileagent
        */
        public String Ext;

    public XNAMsgInfo(String callid, int source) {
        this.callid = callid;
        this.source = source;
        this.Ext = "mobileagent";
    }

    @Override
    public String toString() {
        String msgInfo;
        // org.json drops a key whose value is null, so a null callid is left out. If building the
        // object throws, a hand-formatted JSON string with the same three fields is returned
        // instead.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("callid", this.callid);
            jsonObj.put("source", this.source);
            jsonObj.put("Ext", this.Ext);
            msgInfo = jsonObj.toString();
        }   catch (JSONException jsonException) {
            msgInfo = String.format(Locale.getDefault(),
                    "{ \"callid\":\"%s\", \"source\":%d,  \"Ext\":\"%s\" }",
                    this.callid,
                    this.source,
                    this.Ext);
        }
        return msgInfo;
    }
}
