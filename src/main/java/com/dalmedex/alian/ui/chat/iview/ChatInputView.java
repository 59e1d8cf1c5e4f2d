/*
 * Actions a chat input area can trigger: sending text, voice clips with a duration, images and
 * photos, and controlling voice recording.
 */
package com.dalmedex.alian.ui.chat.iview;

public interface ChatInputView {
    void sendText();

    void sendVoice(final String path, long duration);

    void sendImage();

    void sendEnd();

    void sendPhoto();

    void record();

    void startVoice();

    void stopVoice();
}
