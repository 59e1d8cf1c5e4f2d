// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
package com.tencent.imsdk.session;

import android.content.Context;

public class SessionWrapper {
    /** The stand-in runs in the app's one process. */
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
