/*
 * View callbacks for playing a recording by path and showing a message.
 */
package com.dalmedex.alian.ui.recentcall.iview;

import com.dalmedex.alian.base.IView;

public interface IViewRecordPlayer extends IView
{
    void onPlay(String path);

    void toast(String msg);
}
