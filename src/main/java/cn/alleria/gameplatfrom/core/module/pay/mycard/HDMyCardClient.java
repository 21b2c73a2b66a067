/*
 * Keeps a single MyCardSDK built from the application context; init has to run before
 * HDMyCardPay.pay, which reads it through getMyCardSDK.
 */
package cn.alleria.gameplatfrom.core.module.pay.mycard;

import android.content.Context;

import tw.com.mycard.sdk.MyCardSDK;

/**
 * Holds the MyCard payment SDK.
 */
public class HDMyCardClient {
    private static MyCardSDK mMyCardSDK;

    public static void init(Context context) {
        if (mMyCardSDK == null) {
            mMyCardSDK = new MyCardSDK(context.getApplicationContext());
        }
    }

    static MyCardSDK getMyCardSDK() {
        return mMyCardSDK;
    }
}
