/*
 * Called once logout completes.
 */
package com.dalmedex.android.alian;

public  interface ALLogoutCallBack {
   public void onSuccess();
}
