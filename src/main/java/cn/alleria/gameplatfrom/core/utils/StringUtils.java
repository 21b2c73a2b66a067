/*
 * Appends key=value, using & if the URL already contains ? and ? otherwise, encoding only the
 * value: ("p?a=1","k","x y") gives "p?a=1&k=x%20y".
 */
package cn.alleria.gameplatfrom.core.utils;

import android.net.Uri;

public class StringUtils {

    /**
     * 给url添加参数key=value
     */
    public static String geturl(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}
