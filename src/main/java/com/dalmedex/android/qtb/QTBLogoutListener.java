/*
 * Logout confirmation; Response clears the logged-in flag before calling it.
 */
package com.dalmedex.android.qtb;

/**
 * 登出事件
 */
public interface QTBLogoutListener {
    void onQTBLogoutSuccess();
}
