package com.dalmedex.android.alian;

/**
 * Login result for ALClient.login, which passes it to LoginCore.
 */
public  interface ALLoginCallBack {
    public void onSuccess(String config, String agentName);
    public void onError(int code, String desp);
}
