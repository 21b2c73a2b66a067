/*
 * Stores the logged-in user's uid, nickname, phone and account type in a private SharedPreferences
 * file, which is opened again on each call. Getters return an empty string when nothing was
 * stored. Setters use apply, so the in-memory value changes at once while the disk write happens
 * later.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户信息，保存在SharedPreferences
 */
public class SPUserInfoUtil {

    private static final String SP_NAME = "hd_sdk_user_info";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getUid(Context context) {
        return getSP(context).getString("uid", "");
    }

    public static void setUid(Context context, String uid) {
        getSP(context).edit().putString("uid", uid).apply();
    }

    public static String getNickName(Context context) {
        return getSP(context).getString("nickname", "");
    }

    public static void setNickName(Context context, String nickName) {
        getSP(context).edit().putString("nickname", nickName).apply();
    }

    public static void setPhone(Context context, String phone) {
        getSP(context).edit().putString("phone", phone).apply();
    }

    public static void setAccountType(Context context, int type) {
        getSP(context).edit().putInt("account_type", type).apply();
    }
}
