// Stand-in for the Bugly crash reporter (stubbed so nothing is uploaded): records nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
