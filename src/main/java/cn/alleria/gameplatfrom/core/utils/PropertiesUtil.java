/*
 * Reads one string value from a properties file in the app's assets.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * 从properties文件里读字符串
     *
     * @param context  mContext
     * @param proName  配置文件名
     * @param valueKey 相应配置值key
     * @return property value
     */
    public static String getString(Context context, String proName, String valueKey) {
        String value;
        Properties properties = new Properties();
        // Each call opens and loads the whole asset named proName. It returns null when the key is
        // missing or empty, or when any step throws (for example, when the asset does not exist),
        // and logs the reason through HDLog.
        try {
            // 读取配置文件
            InputStream is = context.getAssets().open(proName);
            if (is != null) {
                properties.load(is);
                is.close();
                value = properties.getProperty(valueKey);
                if (TextUtils.isEmpty(value)) {
                    HDLog.e(valueKey + " is null");
                    return null;
                } else {
                    return value;
                }
            } else {
                HDLog.e(proName + " is null");
                return null;
            }
        } catch (Exception e) {
            HDLog.e(e);
            return null;
        }
    }
}
