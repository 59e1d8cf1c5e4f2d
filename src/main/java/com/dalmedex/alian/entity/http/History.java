/*
 * Holds one history record that Gson reads, with each JSON key mapped onto an m-prefixed field,
 * plus a customer object attached beside it.
 */
package com.dalmedex.alian.entity.http;

import com.google.gson.annotations.SerializedName;
import com.dalmedex.alian.entity.data.BaseCustomer;

public class History {

    @SerializedName("agentID")
    public String mAgentID;
    @SerializedName("beginTime")
    public String mBeginTime;
    @SerializedName("callee")
    public String mCallee;
    @SerializedName("caller")
    public String mCaller;
    @SerializedName("contactType")
    public String mContactType;
    @SerializedName("firstNo")
    public String mFirstNo;
    /**
     * Gson matches keys case-sensitively, so invokeid and invokeId fill separate fields, this one
     * and mInvokeIdEx.
     */
    @SerializedName("invokeid")
    public String mInvokeId;
    @SerializedName("invokeId")
    public String mInvokeIdEx;
    @SerializedName("comments")
    public String mRemark;
    @SerializedName("secondNo")
    public String mSecondNo;
    @SerializedName("talkspan")
    public String mTimeSpan;


    /**
     * No SerializedName here, so Gson uses the key info, the field name itself.
     */
    public BaseCustomer info;

}
