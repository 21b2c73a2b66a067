// Stand-in for AppsFlyer's AppsFlyerLib: logs each event; start reports an error to the listener,
// since no AppsFlyer server is reachable here.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    /** Error code reported by start: the server could not be reached. */
    public static final int NETWORK_FAILURE = 40;
    private static final AppsFlyerLib mInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return mInstance;
    }

    /**
     * The conversion listener is ignored and never called, whereas AppsFlyer delivers attribution
     * data to it.
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context, String devKey, final AppsFlyerRequestListener listener) {
        Log.i(TAG, "start " + devKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NETWORK_FAILURE, "no AppsFlyer server reachable");
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + (eventValues == null ? "{}" : new TreeMap<>(eventValues)));
    }
}
