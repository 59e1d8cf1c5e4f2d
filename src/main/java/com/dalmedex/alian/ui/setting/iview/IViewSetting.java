/*
 * Callbacks a settings presenter uses for messages and update progress.
 */
package com.dalmedex.alian.ui.setting.iview;

import com.dalmedex.alian.base.IView;

public interface IViewSetting extends IView{
    void toast(String msg);
    void loading(); //正在更新联系人
    void loaded(); //结束更新
}
