/*
 * Runs payments from the game's entry point after a visitor login. Each order is built with
 * order(), and each result is read from the recorded payCallback entries as {name, status, JSON}.
 * An attempt that was not approved beforehand ends with status 0. An approved one ends with 1 and
 * a data object giving the pay type and order id. PlatformTest.logged checks the lines the SDK and
 * the analytics layer wrote to the log.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.pay.HDPaymentModeEntity;
import cn.alleria.gameplatfrom.core.presentation.presenter.pay.HDMyCardPayImpl;
import cn.alleria.gameplatfrom.core.utils.HDLog;

import com.android.billingclient.api.BillingClient;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tw.com.mycard.sdk.MyCardSDK;

public class PayTest extends SdkTestBase {

    /**
     * Joining a double to a string ignores the default locale, so 4.5 is sent as 4.5 and 6.0 as
     * 6.0.
     */
    private static String order(double price, String goodsBid) {
        return "{\"cpOrderId\":\"A77\",\"totalPrice\":" + price + ",\"goodsBid\":\"" + goodsBid
                + "\",\"chargeGroup\":0,\"gameUserRoleId\":\"1001\",\"gameUserRoleSid\":\"3\"}";
    }

    /** The 103 the platform sent, read from the SDK's log of each callback. */
    private static boolean payStateLogged(int state) {
        return PlatformTest.logged("[GameSDK]", "\"callback_code\":103,\"state_code\":" + state);
    }

    private static JSONObject payResult() throws Exception {
        Object[] call = lastCall("payCallback");
        assertEquals(1, call[1]);
        return new JSONObject((String) call[2]);
    }

    @Test
    public void googlePayCancelledThenPaid() throws Exception {
        loginAsVisitor();
        HDLog.setDebug(true);
        mSdk._QdopenPay(order(6.0, "70013"));
        waitFor(() -> lastCall("payCallback") != null);
        // Nothing was approved, so this attempt ends with status 0 and a toast, yet the result
        // still echoes the goodsBid.
        assertEquals(0, lastCall("payCallback")[1]);
        assertEquals("70013", new JSONObject((String) lastCall("payCallback")[2]).getString("goodsBid"));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // A total of 6.0 appears in the product id as plain 6, without the .0.
        assertTrue(PlatformTest.logged("cn.alleria.gameplatfrom.core", "goodsid=garmeto.gp.tw.6,"));

        // a decimal comma in the device's locale does not reach the product id
        Locale.setDefault(Locale.GERMANY);
        BillingClient.approveNextPurchase();
        mSdk._QdopenPay(order(4.5, "70014"));
        waitFor(() -> count("payCallback") == 2);
        HDLog.setDebug(false);
        JSONObject result = payResult();
        assertEquals("70014", result.getString("goodsBid"));
        JSONObject data = new JSONObject(result.getString("data"));
        assertEquals("google", data.getString("paytype"));
        // 32 lowercase hex digits, the shape AccountServer.order gives a random UUID with its
        // dashes stripped.
        assertTrue(data.getString("order_id").matches("[0-9a-f]{32}"));
        assertTrue(PlatformTest.logged("AppsFlyerLib", "af_content_id=garmeto.gp.tw.4.5"));
        assertTrue(PlatformTest.logged("AppsFlyerLib", "af_order_id=" + data.getString("order_id")));
    }

    @Test
    public void myCardPay() throws Exception {
        loginAsVisitor();
        mSdk._QdopenPay(order(6.0, "70013"));
        // This open leaves one payCallback behind, so the two MyCard attempts below are the second
        // and third.
        waitFor(() -> payStateLogged(0));

        // with use_google_pay off the channel runs this mode
        HDPaymentModeEntity entity = new HDPaymentModeEntity();
        entity.setmContext(mActivity);
        Bundle bundle = new Bundle();
        bundle.putString("uid", (String) lastCall("loginCallback")[3]);
        // The id and price match what a 6.0 order produced above, and pushinfo joins
        // gameUserRoleSid, gameUserRoleId and cpOrderId from order() with bars.
        bundle.putString("goodsid", "garmeto.gp.tw.6");
        bundle.putString("goodsprice", "6.0");
        bundle.putString("chargeBid", "70013");
        bundle.putString("chargeGroup", "0");
        bundle.putString("pushinfo", "3|1001|A77");
        entity.setBundle(bundle);
        new HDMyCardPayImpl().doPay(entity);
        waitFor(() -> count("payCallback") == 2);
        assertEquals(0, lastCall("payCallback")[1]);

        // Only this second MyCard attempt is approved, giving paytype mycard.
        MyCardSDK.approveNextPayment();
        new HDMyCardPayImpl().doPay(entity);
        waitFor(() -> count("payCallback") == 3);
        JSONObject result = payResult();
        assertEquals("70013", result.getString("goodsBid"));
        JSONObject data = new JSONObject(result.getString("data"));
        assertEquals("mycard", data.getString("paytype"));
        assertTrue(data.getString("order_id").matches("[0-9a-f]{32}"));
    }
}
