/*
 * Callbacks for call progress; onCallError also fires locally with an empty invokeID when a null
 * number is dialled.
 */
package com.dalmedex.android.qtb;

public interface QTBCallRespondListener {
    void onCalling(String invokeID);
    void onCallSuccess(String invokeID);
    void onCallError(String errMsg, String invokeID);
    void onCallDestroySuccess(String invokeID);
    void onVideo2Audio(String invokeID);
}
