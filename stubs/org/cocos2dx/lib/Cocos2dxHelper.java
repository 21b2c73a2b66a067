// Stand-in for the Cocos2d-x engine's Cocos2dxHelper.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

    /** The app's versionName, "" when it cannot be read. */
    public static String getVersion() {
        try {
            Context context = Cocos2dxActivity.getContext();
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }
}
