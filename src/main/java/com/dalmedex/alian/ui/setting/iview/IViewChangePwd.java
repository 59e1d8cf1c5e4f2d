/*
 * Callbacks a change-password presenter uses to show messages and report success.
 */
package com.dalmedex.alian.ui.setting.iview;

import com.dalmedex.alian.base.IView;

public interface IViewChangePwd extends IView{
    void toast(String msg);
    void changeSuccess();

}
