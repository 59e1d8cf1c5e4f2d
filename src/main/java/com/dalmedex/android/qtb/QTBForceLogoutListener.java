package com.dalmedex.android.qtb;

/**
 * 强制登出事件监听器
 */
public interface QTBForceLogoutListener {
    /**
     * 引擎异常退出
     * @param reason
     */
    void onForceLogout(int reason);
}
