// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 5/6).
// No purchase is paid (USER_CANCELED) unless a test called approveNextPurchase() first.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static boolean sApproveNext;

    private final PurchasesUpdatedListener mListener;
    // tokens bought and not consumed yet
    private final Set<String> mOwned = new HashSet<>();
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test only: the next launchBillingFlow is paid. */
    public static void approveNextPurchase() {
        sApproveNext = true;
    }

    /**
     * Setup always succeeds here and onBillingServiceDisconnected is never called, while the real
     * service can fail to connect or drop later.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        post(() -> {
            if (!mReady) {
                listener.onSkuDetailsResponse(disconnected(), null);
                return;
            }
            List<SkuDetails> list = new ArrayList<>();
            // Every requested id gets a SkuDetails, even one the store does not know; Play Billing
            // returns only configured products.
            for (String sku : params.getSkusList()) {
                list.add(new SkuDetails(sku));
            }
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return disconnected();
        }
        final String sku = params.mSkuDetails.getSku();
        final boolean paid = sApproveNext;
        sApproveNext = false;
        post(() -> {
            if (!paid) {
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), sku);
            mOwned.add(purchase.getPurchaseToken());
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        post(() -> listener.onConsumeResponse(mOwned.remove(token)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), token));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }

    // the real service answers on the main thread
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing's build() throws when no listener was set or enablePendingPurchases was not
         * called; this one checks neither, and enablePendingPurchases does nothing.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
