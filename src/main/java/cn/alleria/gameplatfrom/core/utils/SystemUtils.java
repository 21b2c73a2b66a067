/*
 * Returns a random UUID device id, made on the first call and kept in its own preferences file, so
 * it stays the same until the app's data is cleared.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SystemUtils {

    /**
     * 本次安装的设备id，生成一次后保存
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hd_sdk_device", Context.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", "");
        // An empty string, the default for an unset key, marks an id not yet generated.
        if (deviceId.equals("")) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
