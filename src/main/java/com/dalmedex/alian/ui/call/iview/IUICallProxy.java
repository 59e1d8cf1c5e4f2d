/*
 * Callbacks for passing call events to the UI: a Context, reject, accept and end events, errors,
 * media-link setup and voice quality.
 */
package com.dalmedex.alian.ui.call.iview;

import android.content.Context;

public interface IUICallProxy {
    Context UIContext();

    void CalledReject();

    void CallingReject();

    void CallingAccept();

    void CallEnded();

    void Error(int err, String errmsg);

    void MediaLinkBuild();

    void OnVoiceQuality(int quality);
}
