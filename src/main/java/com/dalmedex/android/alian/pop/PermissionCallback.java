/*
 * Lets the owner of a PermissionDialog react when the dialog is dismissed.
 */
package com.dalmedex.android.alian.pop;

import android.content.Context;

public interface PermissionCallback {

    /**
     * 权限询问点击
     *
     * @param context 当前环境
     */
    void onPermissionCancel(Context context);

}
