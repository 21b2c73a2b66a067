/*
 * Drives one MyCard payment in three steps: the server opens a trade and returns an auth code, the
 * MyCard SDK takes payment with it, and onPayResult confirms the paid code with the server before
 * reporting success. The Listener base class maps any server refusal to HDPayResult.fail, so each
 * call writes only its success branch.
 */
package cn.alleria.gameplatfrom.core.module.pay.mycard;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.module.pay.HDPayResult;
import tw.com.mycard.sdk.MyCardSDK;

/**
 * MyCard purchase: open the trade on the server, pay it with its auth code, confirm, report 103.
 */
public class HDMyCardPay {
    private final Activity mActivity;
    /**
     * Kept from pay for the later steps, which need the uid and the price fields for
     * HDPayResult.success.
     */
    private Bundle mBundle;

    public HDMyCardPay(Activity activity) {
        mActivity = activity;
    }

    public void pay(Bundle bundle) {
        mBundle = bundle;
        HDHttpRequest.myCardOpenTrade(mActivity, bundle.getString("uid"), bundle.getString("goodsid"),
                bundle.getString("goodsprice"), bundle.getString("pushinfo"), new Listener() {
                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        // onPayResult is given as the SDK's result callback, bound to this
                        // instance so it can read mBundle.
                        HDMyCardClient.getMyCardSDK().startPay(mActivity, data.optString("auth_code"), HDMyCardPay.this::onPayResult);
                    }
                });
    }

    private void onPayResult(int resultCode, String authCode, String message) {
        // Any result other than RESULT_PAID fails with the SDK's message, which HDPayResult shows
        // as a toast.
        if (resultCode != MyCardSDK.RESULT_PAID) {
            HDPayResult.fail(mActivity, message);
            return;
        }
        // The authCode from the SDK result, not the one from the open step, is sent for
        // confirmation.
        HDHttpRequest.myCardConfirmTrade(mActivity, mBundle.getString("uid"), authCode, new Listener() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                HDPayResult.success(mBundle, data.optString("order_id"), "mycard");
            }
        });
    }

    // server replies; a refusal ends the payment
    private abstract class Listener implements HDHttpRequest.OnRequestListener<JSONObject> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailed(int code, String msg) {
            HDPayResult.fail(mActivity, msg);
        }
    }
}
