/*
 * Callbacks a login presenter uses to report a login attempt's start, success, error and finish.
 */
package com.dalmedex.alian.ui.main.iview;

import com.dalmedex.alian.base.IView;

public interface IViewLogin extends IView {
    void toast(String toast);

    void loginStart();

    void LoginSuccess();

    void LoginError(String errorMsg);

    void loginFinish();
}
