/*
 * Callback for opening the original image at the given URL.
 */
package com.dalmedex.alian.ui.chat.iview;

public interface ChatDisplayOriImageView {
    void startOriginalImage(String url);
}
