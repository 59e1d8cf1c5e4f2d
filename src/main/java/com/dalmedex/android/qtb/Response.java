/*
 * Static event entry points that update QTBManager's shared state and pass each event to every
 * listener in the matching map. Login success gives ALClient a new PipRendererCallback and sets
 * mLogined. Logout and forced logout clear mLogined, and state changes write mState. Listeners run
 * on the calling thread in the map's unspecified order, and a listener that throws stops delivery
 * to the ones after it.
 */
package com.dalmedex.android.qtb;

import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.PipRendererCallback;

public class Response {

    public static void onLoginSuccess(String id) {
        // A new PipRendererCallback is set on each login success, before the flag is set and
        // before listeners hear of it.
        ALClient.getInstance().setmPipRendererCallback(new PipRendererCallback());
        QTBManager.getInstance().mLogined = true;
        for (QTBLoginListener listen:QTBManager.getInstance().mLoginListener.values()) {
            listen.onQTBLoginSuccess(id);
        }
    }
    /**
     * A failed login leaves mLogined and mState as they were.
     */
    public static void onLoginError(String errcode) {
        for (QTBLoginListener listen:QTBManager.getInstance().mLoginListener.values()) {
            listen.onQTBLoginError(errcode);
        }
    }
    public static void onLogoutSuccess() {
        // Clears the flag but leaves mState unchanged; only onForceLogout resets the state.
        QTBManager.getInstance().mLogined = false;
        for (QTBLogoutListener listen:QTBManager.getInstance().mLogoutListener.values()) {
            listen.onQTBLogoutSuccess();
        }
    }

    public static void onForceLogout(int reason) {
        // Does nothing when not logged in. A repeated force-logout event, or one that comes after
        // a normal logout, reaches no listener.
        if(QTBManager.getInstance().isLogin()) {
            QTBManager.getInstance().mLogined = false;
            QTBManager.getInstance().mState = State.Agent_NoLogin;
            for (QTBForceLogoutListener listen : QTBManager.getInstance().mForceLogoutListener.values()) {
                listen.onForceLogout(reason);
            }
        }
    }

    public static void onCalling( String invokeID) {
        for (QTBCallRespondListener listen:QTBManager.getInstance().mCallRespondListener.values()) {
            listen.onCalling(invokeID);
        }
    }

    public static void onCallSucessed( String invokeID) {
        for (QTBCallRespondListener listen:QTBManager.getInstance().mCallRespondListener.values()) {
            listen.onCallSuccess(invokeID);
        }
    }

    /**
     * QTBManager's IAgent also calls this directly, with an empty invokeID, when asked to dial a
     * null target.
     */
    public static void onCallError(String errcode,String invokeID) {
        for (QTBCallRespondListener listen:QTBManager.getInstance().mCallRespondListener.values()) {
            listen.onCallError(errcode,invokeID);
        }
    }

    public static void onCallDestrySucessed(String invokeID) {
        for (QTBCallRespondListener listen:QTBManager.getInstance().mCallRespondListener.values()) {
            listen.onCallDestroySuccess(invokeID);
        }
    }

    public static void onCallIn(String caller,String[] called,String invokeId) {
        for (QTBCallInListener listen:QTBManager.getInstance().mCallInListener.values()) {
            listen.onCallIn(caller,called,invokeId);
        }
    }
    public static void onStateChanged(int state){
        // Any int is stored, even one outside State's 0 to 17 range, and it is stored before
        // listeners run.
        QTBManager.getInstance().mState = state;
        for (QTBStateListener listener:QTBManager.getInstance().mStateListener.values()) {
            // 3 is State.Agent_Parking: state 3 gives true, while state 1 (waiting) or 4 (talking)
            // gives false.
            if(state==3) {
                listener.onStateChanged(true);
            }else{
                listener.onStateChanged(false);
            }
        }
    }
    public static void onQuestionBuild(String corpId,int queType,String invokeID,String question,String managerID){
        // QTBManager's logout empties this map, so question events after a logout reach only
        // listeners added again since.
        for (QTBQuestionListener listen:QTBManager.getInstance().mQuestionListener.values()) {
            listen.onQuestionBuild(corpId,queType,invokeID,question,managerID);
        }
    }

    public static void onQuestionCancel(String corpId,int queType,String invokeID){
        for (QTBQuestionListener listen:QTBManager.getInstance().mQuestionListener.values()) {
            listen.onQuestionCancel(corpId,queType,invokeID);
        }
    }
    public static void onVideo2Audio(String invokeID){
        for (QTBCallRespondListener listen:QTBManager.getInstance().mCallRespondListener.values()) {
            listen.onVideo2Audio(invokeID);
        }
    }

    /**
     * The called array is what QTBCallInListener names videoSrv.
     */
    public static void onVideoCallIn(String caller, String[] called, String invokeId){
        for (QTBCallInListener listen:QTBManager.getInstance().mCallInListener.values()) {
            listen.onVideoCallIn(caller,called,invokeId);
        }
    }
}
