/*
 * Extends the A2A chat view with voice-input visibility, an ending refresh for a message, user
 * info results and active-state toggling.
 */
package com.dalmedex.alian.ui.chat.iview;

import com.dalmedex.android.alian.message.ALMessage;

public interface IViewChatA2C extends IViewChatA2A {
    void onVoiceVisible(boolean visible);

    void refreshEnding(ALMessage message);

    void onSuccessUserInfo(String phone, String name, String head);

    void onErrorUserInfo(String error, String text);

    void onActive(boolean visibility);
}
