/*
 * Sets up Bugly crash reporting, the Facebook app-events logger, AppsFlyer and Firebase Analytics
 * once, then forwards login and purchase events to these libraries. preInit, or init which calls
 * it, must run before any log method, because those methods read the static context and SDK
 * handles that preInit stores. Login and payment calls use a first-time flag check to add one-off
 * registration or first-purchase events, then always send the regular event.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class HDEventLog {
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static AppEventsLogger mFBLogger;
    /**
     * Set on the first preInit call and never cleared, so later preInit or init calls return at
     * once and each SDK is set up only once.
     */
    public static boolean mIsPreInited = false;
    /**
     * Context kept from the first preInit; the log methods pass its application context to
     * AppsFlyer and to the first-flag checks.
     */
    public static Context mContext = null;

    public static void preInit(Context context) {
        if (mIsPreInited) {
            return;
        }
        mIsPreInited = true;
        mContext = context;

        String bugly_key = AppInfoUtils.getBuglyKey(context);
        HDLog.i("init Bugly:" + bugly_key);
        // 集成Bugly
        CrashReport.initCrashReport(context.getApplicationContext(), bugly_key, false);

        HDLog.i("init FacebookLogger:");
        // Facebook auto-init is enabled and the SDK fully initialised before newLogger, so the
        // logger is built on an initialised SDK.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        mFBLogger = AppEventsLogger.newLogger(context);


        Context appContext = context.getApplicationContext();
        String appflyers_key = AppInfoUtils.getAppsFlyerKey(context);
        HDLog.i("init AppsFlyerLib:" + appflyers_key);
        // init registers the key with a null conversion listener, then start sends the launch; the
        // listener here only logs how that launch request ended.
        AppsFlyerLib.getInstance().init(appflyers_key, null, appContext);
        AppsFlyerLib.getInstance().start(appContext, appflyers_key, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                HDLog.i("AppsFlyerLib Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int i, String s) {
                HDLog.e("AppsFlyerLib Launch failed to be sent: Error code: " + i
                        + "Error description: " + s);
            }
        });

        HDLog.i("init FirebaseAnalytics");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * init only delegates to preInit, so calling both, or either twice, sets nothing up a second
     * time because of the mIsPreInited guard.
     */
    public static void init(Context context) {
        preInit(context);
    }

    public static void logLaunch() {
    }

    public static void logInitBegin() {
    }

    public static void logInitSuccess() {
    }

    public static void logLoginBegin() {
    }

    /**
     * When checkFirstFlag passes for "FirstLoginFlag", a registration event also goes to AppsFlyer
     * and Firebase; the login event itself is sent on every call. Both events carry empty
     * parameter sets.
     */
    public static void logLoginSuccess(String uid) {

        if (SettingSPUtil.checkFirstFlag(mContext, "FirstLoginFlag")) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "af_complete_registration", eventValue);
            Bundle firebaseEventValue = new Bundle();
            mFirebaseAnalytics.logEvent("complete_registration", firebaseEventValue);
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "af_login", eventValue);
        Bundle firebaseEventValue = new Bundle();
        mFirebaseAnalytics.logEvent("login", firebaseEventValue);
    }

    /**
     * Builds two parameter sets from one purchase: a map for AppsFlyer and a Bundle shared by
     * Firebase and the Facebook logger. Currency is always TWD, and priceTW is the only price
     * placed in either set.
     */
    public static void logPaySuccess(String uid, String orderID, String productID, String priceTW, String priceUS, String chargeBID, String payment) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency", "TWD");
        eventValue.put("af_content_id", productID);
        // If priceTW does not parse, for example "abc", the exception is swallowed and only that
        // key is left out; the events are still sent.
        try {
            eventValue.put("af_price", Float.parseFloat(priceTW));
        } catch (Exception e) {
        }
        try {
            eventValue.put("af_revenue", Float.parseFloat(priceTW));
        } catch (Exception e) {
        }

        eventValue.put("af_order_id", orderID);
        eventValue.put("af_customer_user_id", uid);
        eventValue.put("af_param_1", chargeBID);

        Bundle firebaseEventValue = new Bundle();
        firebaseEventValue.putString("currency", "TWD");
        firebaseEventValue.putString("item_id", productID);
        // Firebase gets the price twice: as the raw string and as "value", parsed as a double.
        firebaseEventValue.putString("price", priceTW);
        try {
            firebaseEventValue.putDouble("value", Double.parseDouble(priceTW));
        } catch (Exception e) {
        }
        firebaseEventValue.putString("orderId", orderID);
        firebaseEventValue.putString("customer_user_id", uid);
        firebaseEventValue.putString("charge_bid", chargeBID);

        // first_purchase is sent before af_purchase, and only when checkFirstFlag passes for
        // "FirstChargeFlag".
        if (SettingSPUtil.checkFirstFlag(mContext, "FirstChargeFlag")) {
            AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "first_purchase", eventValue);
            mFirebaseAnalytics.logEvent("first_purchase", firebaseEventValue);
            mFBLogger.logEvent("first_purchase", firebaseEventValue);
        }
        AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "af_purchase", eventValue);
        // payment picks one extra event: "1", "2" and "3" map to fixed names, and any other value
        // except "" and "0" becomes buy_group_ plus the value, so "7" gives buy_group_7. For ""
        // and "0", only af_purchase is sent.
        if (payment.equals("1")) {
            AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "buy_month_card", eventValue);
            mFirebaseAnalytics.logEvent("buy_month_card", firebaseEventValue);
            mFBLogger.logEvent("buy_month_card", firebaseEventValue);
        } else if (payment.equals("2")) {
            AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "buy_luxury_gift", eventValue);
            mFirebaseAnalytics.logEvent("buy_luxury_gift", firebaseEventValue);
            mFBLogger.logEvent("buy_luxury_gift", firebaseEventValue);
        } else if (payment.equals("3")) {
            AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "buy_boundary_gift", eventValue);
            mFirebaseAnalytics.logEvent("buy_boundary_gift", firebaseEventValue);
            mFBLogger.logEvent("buy_boundary_gift", firebaseEventValue);
        } else if (!payment.equals("") && !payment.equals("0")) {
            AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "buy_group_" + payment, eventValue);
            mFirebaseAnalytics.logEvent("buy_group_" + payment, firebaseEventValue);
            mFBLogger.logEvent("buy_group_" + payment, firebaseEventValue);
        }
    }

    public static void logPayBegin() {
    }
}
