/*
 * Resolves resource ids by name and type against the application's own package, so SDK code finds
 * layouts, views, strings, styles, drawables and animations without generated R fields. init must
 * run before any lookup, since every lookup uses the static application context it stores.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourcesUtil {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception for a misspelt name.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getAnim(String name) {
        return getIdentifier(name, "anim");
    }
}
