/*
 * Plain data holder for one text call's callee, caller, agent, call id, caller type, keyword and
 * manager id. Every field is public and is set together by the single constructor.
 */
package com.dalmedex.alian.app.model;

import com.google.gson.Gson;

public class TextCallInfo {
    public String callee;
    public String caller;
    public String agentid;
    public String callid;
    public int callertype;
    public String keyword;
    public String managerid;

    public TextCallInfo(String callee, String caller, String agentid, String callid, int callertype, String keyword, String managerid) {
        this.callee = callee;
        this.caller = caller;
        this.agentid = agentid;
        this.callid = callid;
        this.callertype = callertype;
        this.keyword = keyword;
        this.managerid = managerid;
    }

    /**
     * Serializes the public fields as JSON with a fresh Gson on each call; by Gson's default, null
     * string fields are left out of the output.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
