/*
 * Runs one Google Play purchase for a bundle carrying uid, goodsid, chargeBid, goodsprice and
 * pushinfo: pay queries the product, registers this instance with HDGoogleClient for updates and
 * launches the billing flow. The purchase callback finds the bought product, sendOrder records its
 * token on the server, and only after the server accepts does it consume the purchase and report
 * success through HDPayResult. Each failure path ends in HDPayResult.fail, which sends 103 with
 * state 0.
 */
package cn.alleria.gameplatfrom.core.module.pay.google;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.module.pay.HDPayResult;
import cn.alleria.gameplatfrom.core.utils.HDLog;

/**
 * Google Play purchase: buy, record the order on the server, consume, report 103.
 */
public class HDGooglePay {
    private final Activity mActivity;
    /**
     * Set by pay and read later by the async callbacks, which therefore use the bundle of the
     * latest pay call on this instance.
     */
    private Bundle mBundle;

    public HDGooglePay(Activity activity) {
        mActivity = activity;
    }

    public void pay(Bundle bundle) {
        mBundle = bundle;
        final BillingClient client = HDGoogleClient.getBillingClient();
        // null when HDGoogleClient.init was never called or was given useGooglePay false.
        if (client == null) {
            HDPayResult.fail(mActivity, "Google支付不可用");
            return;
        }
        // Only the one goodsid is queried, as an in-app product, so list.get(0) below is that
        // product.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(bundle.getString("goodsid")))
                .setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, (result, list) -> {
            // An empty or null list, meaning no product matched goodsid, is reported like a query
            // error.
            if (result.getResponseCode() != BillingResponseCode.OK || list == null || list.isEmpty()) {
                fail(result);
                return;
            }
            // Registered just before launching so updates from this flow reach this instance; it
            // replaces any listener left by an earlier HDGooglePay.
            HDGoogleClient.setPurchaseListener(this::onPurchasesUpdated);
            BillingResult launch = client.launchBillingFlow(mActivity,
                    BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
            // A non-OK launch result is reported at once; otherwise the flow's own result arrives
            // later in onPurchasesUpdated.
            if (launch.getResponseCode() != BillingResponseCode.OK) {
                fail(launch);
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cleared first so a later update, from this flow or another, is not handled again by this
        // instance.
        HDGoogleClient.setPurchaseListener(null);
        // A user cancel also arrives here, and fail turns it into the cancelled message.
        if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
            fail(result);
            return;
        }
        // Only a purchase whose products include this goodsid and whose state is PURCHASED counts;
        // a pending purchase, allowed by enablePendingPurchases, falls through to the
        // not-completed failure.
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(mBundle.getString("goodsid"))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Only the first match is sent; the return ends the scan.
                sendOrder(purchase.getPurchaseToken());
                return;
            }
        }
        HDPayResult.fail(mActivity, "支付未完成");
    }

    private void sendOrder(final String token) {
        // Reads the bundle saved by pay; its uid, goodsid, chargeBid, goodsprice and pushinfo go
        // to the server along with the purchase token.
        Bundle b = mBundle;
        HDHttpRequest.googlePayOrder(mActivity, b.getString("uid"), b.getString("goodsid"), b.getString("chargeBid"),
                b.getString("goodsprice"), b.getString("pushinfo"), token, new HDHttpRequest.OnRequestListener<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        // order_id comes from the server's data object and is what the game later
                        // receives as order_id.
                        final String orderId = data.optString("order_id");
                        // the order is recorded: consume so the item can be bought again
                        HDGoogleClient.getBillingClient().consumeAsync(
                                ConsumeParams.newBuilder().setPurchaseToken(token).build(), (r, t) -> {
                                    // Success is reported whatever the consume result is; the
                                    // response code is only logged.
                                    HDLog.i("google consume " + orderId + ": " + r.getResponseCode());
                                    HDPayResult.success(mBundle, orderId, "google");
                                });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // When the server refuses the order, consume is never called, so the
                        // purchase stays unconsumed.
                        HDPayResult.fail(mActivity, msg);
                    }
                });
    }

    private void fail(BillingResult result) {
        HDLog.w("google billing " + result.getResponseCode() + " " + result.getDebugMessage());
        // A cancel gets the cancelled text; any other response code is appended to the failure
        // text.
        HDPayResult.fail(mActivity, result.getResponseCode() == BillingResponseCode.USER_CANCELED
                ? "支付已取消" : "Google支付失败：" + result.getResponseCode());
    }
}
