/*
 * Keeps SDK state in a private SharedPreferences file: init and login completion, last login type,
 * float window state and the closed flag, plus one-shot flags under caller-chosen names. Unstored
 * values fall back to defaults: false for login_finish, -1 for the login type, 0 for window_state
 * and true for is_closed. The real-name page address comes from the properties file shared with
 * AppInfoUtils, not from preferences.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK设置，保存在SharedPreferences
 */
public class SettingSPUtil {

    private static final String SP_NAME = "hd_sdk_setting";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setInitFinish(Context context, boolean finish) {
        getSP(context).edit().putBoolean("init_finish", finish).apply();
    }

    public static boolean getLoginFinish(Context context) {
        return getSP(context).getBoolean("login_finish", false);
    }

    public static void setLoginFinish(Context context, boolean finish) {
        getSP(context).edit().putBoolean("login_finish", finish).apply();
    }

    /**
     * 上次登录方式：0游客，1 Facebook，3 Google，-1尚未登录
     */
    public static int getLastLoginType(Context context) {
        return getSP(context).getInt("last_login_type", -1);
    }

    public static void setLastLoginType(Context context, int type) {
        getSP(context).edit().putInt("last_login_type", type).apply();
    }

    public static int getWindowState(Context context) {
        return getSP(context).getInt("window_state", 0);
    }

    public static boolean getIsClosed(Context context) {
        return getSP(context).getBoolean("is_closed", true);
    }

    public static void setIsClosed(Context context, boolean closed) {
        getSP(context).edit().putBoolean("is_closed", closed).apply();
    }

    /**
     * 该key第一次调用返回true，之后返回false
     */
    public static boolean checkFirstFlag(Context context, String key) {
        // Keys share the file with the named settings above, so passing one of their names reads
        // and sets that setting.
        if (getSP(context).getBoolean(key, false)) {
            return false;
        }
        // apply updates the in-memory map at once, so a second call straight after already returns
        // false.
        getSP(context).edit().putBoolean(key, true).apply();
        return true;
    }

    /**
     * 实名认证页面地址
     */
    public static String getAutonym_URL(Context context) {
        return PropertiesUtil.getString(context, AppInfoUtils.CONFIG_FILE, "autonym_url");
    }
}
