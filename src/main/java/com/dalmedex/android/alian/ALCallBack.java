/*
 * Generic one-shot success or error callback.
 */
package com.dalmedex.android.alian;

public  interface ALCallBack {
    public void onSuccess();
    public void onError(int code, String desp);
}
