/*
 * Question build and cancel callbacks; QTBManager's logout removes every registered instance.
 */
package com.dalmedex.android.qtb;

public interface QTBQuestionListener {
    void onQuestionBuild(String corpId,int queType,String invokeID,String question,String managerID);
    void onQuestionCancel(String corpId, int queType, String invokeID);
}
