// Stand-in for the Facebook SDK's FacebookSdk: only records the init calls, nothing is sent.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {

    private static boolean mAutoInitEnabled = false;

    public static void setAutoInitEnabled(boolean enabled) {
        mAutoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        Log.i("FacebookSdk", "fullyInitialize autoInit=" + mAutoInitEnabled);
    }
}
