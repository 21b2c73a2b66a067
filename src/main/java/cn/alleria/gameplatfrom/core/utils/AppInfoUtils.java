/*
 * Reads SDK settings from hd_sdk.properties through PropertiesUtil, one key per getter, with
 * nothing cached. CONFIG_FILE is public so SettingSPUtil reads its page address from the same
 * file.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

/**
 * SDK配置，读取assets中的hd_sdk.properties
 */
public class AppInfoUtils {

    public static final String CONFIG_FILE = "hd_sdk.properties";

    public static boolean isUseGooglePay(Context context) {
        // Only the exact string "true" turns Google Pay on; a missing key, "TRUE" or "yes" all
        // give false, and comparing from the literal avoids calling equals on null.
        return "true".equals(PropertiesUtil.getString(context, CONFIG_FILE, "use_google_pay"));
    }

    public static String getGoogleClientId(Context context) {
        return PropertiesUtil.getString(context, CONFIG_FILE, "google_client_id");
    }

    public static String getBuglyKey(Context context) {
        return PropertiesUtil.getString(context, CONFIG_FILE, "bugly_key");
    }

    public static String getAppsFlyerKey(Context context) {
        return PropertiesUtil.getString(context, CONFIG_FILE, "appsflyer_key");
    }

    /**
     * 账号服务器地址
     */
    public static String getServerUrl(Context context) {
        return PropertiesUtil.getString(context, CONFIG_FILE, "server_url");
    }
}
