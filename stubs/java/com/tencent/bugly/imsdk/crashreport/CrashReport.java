// Stand-in for the Bugly crash reporter bundled with the Tencent IM SDK, which no registry serves:
// crash reporting is a service that cannot be had here, so this does nothing.
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
