package cn.alleria.gameplatfrom.core.module.pay;

import android.content.Context;
import android.os.Bundle;

/**
 * 支付参数: the Activity that pays and the game's pay Bundle.
 */
public class HDPaymentModeEntity {
    private Context mContext;
    private Bundle mBundle;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }
}
