package com.dalmedex.android.alian.message;

/**
 * Plain record of a question: id, call id, keyword, peer and imType.
 */
public class ALA2CQuestion {

    public int _id;
    public String callId;
    public String keyword;
    public String mPeer;
    public int imType;
}
