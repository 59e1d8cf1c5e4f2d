/*
 * Per-call events delivered to whoever owns an ALCallSession.
 */
package com.dalmedex.android.alian;

public  interface ALCallSessionListener {
    public void mediaLinkBuild();
    public void callEnded();
    public void voiceQuality(int quality);
    public void calledAccept();
    public void callingReject();
    public void calledReject();
    public void error(int code, String reason);
}
