/*
 * Fetches the Google advertising id on a new background thread, because the Play services lookup
 * blocks, and only logs it; any exception from the lookup is logged rather than reaching the
 * caller.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GoogleAdidUtils {

    /**
     * 在子线程读取Google广告id
     */
    public static void initAsync(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    HDLog.i("google adid:" + adid);
                } catch (Exception e) {
                    HDLog.e(e);
                }
            }
        }.start();
    }
}
