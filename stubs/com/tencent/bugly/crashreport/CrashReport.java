// Stand-in for Tencent Bugly's CrashReport: logs the init key; the test crash throws.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initCrashReport " + appId + " debug=" + isDebug);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("Bugly test Java crash");
    }
}
