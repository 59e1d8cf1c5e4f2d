// Stand-in for XG push (com.tencent.android.tpush), which no registry serves: push is a service
// that cannot be had here, so registration only answers its callback.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    /** Binds the account (or "*" to unbind); answers with the account as the token. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        callback.onSuccess(account, 0);
    }

    public static void registerPush(Context context, String account) {
    }
}
