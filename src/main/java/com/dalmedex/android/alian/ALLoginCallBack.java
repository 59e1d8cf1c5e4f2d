package com.dalmedex.android.alian;

/**
 * Login result for ALClient.login, which passes it to LoginCore.
 */
public  interface ALLoginCallBack {
    public void onSuccess(String uid , String msg);
    public void onError(int code, String desp);
}
