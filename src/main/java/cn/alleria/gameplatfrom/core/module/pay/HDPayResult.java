/*
 * Builds the JSON for callback 103 and hands it to the HDCallback held by HDPlatform: success
 * sends state 1 with order id, pay type and price and also logs the pay event, while fail shows a
 * toast and sends state 0 with null data.
 */
package cn.alleria.gameplatfrom.core.module.pay;

import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.presentation.presenter.HDPlatform;
import cn.alleria.gameplatfrom.core.utils.HDEventLog;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.MyToast;

import org.json.JSONObject;

/**
 * Sends the pay result (callback 103) to the game.
 */
public class HDPayResult {

    public static void success(Bundle bundle, String orderId, String paytype) {
        try {
            JSONObject data = new JSONObject();
            data.put("order_id", orderId);
            data.put("paytype", paytype);
            data.put("goodsprice", bundle.getString("goodsprice"));
            // The game is notified before the event is logged, so an exception while logging
            // cannot stop the callback, while an exception in send skips the log.
            send(1, data);
            HDEventLog.logPaySuccess(bundle.getString("uid"), orderId, bundle.getString("goodsid"),
                    bundle.getString("goodsprice"), paytype, bundle.getString("chargeBid"), bundle.getString("chargeGroup"));
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    public static void fail(Context context, String msg) {
        HDLog.w("pay failed: " + msg);
        MyToast.showToast(context, msg);
        try {
            // data is null here, and JSONObject.put with a null value removes the key, so the
            // failure JSON carries only callback_code and state_code.
            send(0, null);
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    private static void send(int state, JSONObject data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("callback_code", 103);
        json.put("state_code", state);
        json.put("data", data);
        // Any exception from the game's onFinished propagates to the caller's catch and is only
        // logged there.
        HDPlatform.getInstance().getHDCallback().onFinished(json.toString());
    }
}
