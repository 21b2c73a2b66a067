/*
 * Process-wide owner of the Billing client: init builds and connects it once, and the builder's
 * listener forwards every purchase update to whichever listener HDGooglePay last registered, so
 * only one purchase flow receives results at a time.
 */
package cn.alleria.gameplatfrom.core.module.pay.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import cn.alleria.gameplatfrom.core.utils.HDLog;

/**
 * Holds the one Google Play Billing client; purchase results go to the current HDGooglePay.
 */
public class HDGoogleClient {
    private static BillingClient mBillingClient;
    private static PurchasesUpdatedListener mPurchaseListener;

    public static void init(Context context, boolean useGooglePay) {
        // Returns without building when Google Pay is off, leaving getBillingClient null, and on
        // repeated calls, so the first application context is kept.
        if (!useGooglePay || mBillingClient != null) {
            return;
        }
        // The application context is used so the static client does not hold an Activity.
        mBillingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener((result, purchases) -> {
                    // Updates arriving while no listener is registered, for example after
                    // HDGooglePay has cleared it, are dropped.
                    if (mPurchaseListener != null) {
                        mPurchaseListener.onPurchasesUpdated(result, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
        // The setup result and any disconnect are only logged.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                HDLog.i("google billing setup: " + result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                HDLog.w("google billing disconnected");
            }
        });
    }

    /** null when Google Pay is off */
    static BillingClient getBillingClient() {
        return mBillingClient;
    }

    static void setPurchaseListener(PurchasesUpdatedListener listener) {
        // Replaces any earlier listener; passing null stops forwarding.
        mPurchaseListener = listener;
    }
}
