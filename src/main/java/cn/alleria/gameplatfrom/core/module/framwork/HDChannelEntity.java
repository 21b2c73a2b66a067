/*
 * Argument carrier for every HDChannel call: a Context, which HDOfficialMobile casts to Activity
 * in init, and a Bundle whose keys depend on the call.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

import android.content.Context;
import android.os.Bundle;

/**
 * 渠道调用参数
 */
public class HDChannelEntity {
    private Context mContext;
    private Bundle mBundle;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }
}
