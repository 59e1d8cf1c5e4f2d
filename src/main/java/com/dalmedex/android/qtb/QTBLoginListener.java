/*
 * Login result callbacks; Response sets the logged-in flag before it reports success.
 */
package com.dalmedex.android.qtb;

/**
 * 登录事件
 */
public interface QTBLoginListener {
    void onQTBLoginSuccess(String id);
    void onQTBLoginError(String errmsg);
}
