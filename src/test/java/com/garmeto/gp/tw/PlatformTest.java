/*
 * Checks the calls the SDK makes back into the game for logout, account switch, a closed login
 * screen, the generic extension API, login results and _QdInvoke commands. Each result is read
 * from the recorded calls after idle() drains the main looper. The static logged helper scans
 * Robolectric's captured log and is shared with PayTest.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.presentation.presenter.HDPlatform;

import org.cocos2dx.lib.IQdSDKQueryExitCallback;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends SdkTestBase {

    @Test
    public void logoutAndSwitchAccountTellTheGame() {
        initSdk();
        mSdk._Qdlogout("");
        idle();
        assertArrayEquals(new Object[] {"logoutCallback", 0}, lastCall("logoutCallback"));
        // Switching account reaches the game as one more logout, so the count reaches 2 and the
        // login state is 0.
        HDPlatform.getInstance().switchName(mActivity);
        idle();
        assertEquals(2, count("logoutCallback"));
        assertEquals(0, mSdk._QdgetLoginState(""));
    }

    @Test
    public void loginScreenClosedWithoutLoginFails() {
        // Taking the login screen through pause, stop and destroy without signing in yields status
        // -1 with four empty strings.
        openLoginScreen().pause().stop().destroy();
        idle();
        assertArrayEquals(new Object[] {"loginCallback", -1, "", "", "", ""}, lastCall("loginCallback"));
    }

    @Test
    public void extCommonApiReachesTheGame() {
        initSdk();
        Bundle bundle = new Bundle();
        bundle.putString("what", "sdk.custom");
        bundle.putInt("code", 7);
        bundle.putString("jsonArgs", "{\"a\":1}");
        // The bundle's what, code and jsonArgs reach the game unchanged, in that order.
        HDPlatform.getInstance().extCommonAPI(mActivity, bundle);
        idle();
        assertArrayEquals(new Object[] {"commonCallback", "sdk.custom", 7, "{\"a\":1}"}, lastCall("commonCallback"));
    }

    @Test
    public void loginCallbackRules() {
        // a login reported before init is kept and replayed by the first _QdopenLogin
        mSdk._sdk_callback.onFinished("{\"callback_code\":101,\"state_code\":1,\"uid\":\"u1\",\"token\":\"t1\",\"age\":16}");
        idle();
        assertNull(lastCall("loginCallback"));
        initSdk();
        mSdk._QdopenLogin("");
        idle();
        // The payload gives the uid twice, then the token, then a JSON carrying all three.
        assertArrayEquals(new Object[] {"loginCallback", 1, "u1", "u1", "t1",
                "{\"userName\":\"u1\",\"userId\":\"u1\",\"token\":\"t1\"}"}, lastCall("loginCallback"));
        // Age 16 maps to antiStatus 2, while the later login at age 18 maps to 1.
        assertEquals("2", mSdk._QdgetPlatformSetting("sdk.antiStatus"));

        mSdk._sdk_callback.onFinished("{\"callback_code\":101,\"state_code\":1,\"uid\":\"u2\",\"token\":\"t2\",\"age\":18}");
        idle();
        assertEquals("u2", lastCall("loginCallback")[3]);
        assertEquals("1", mSdk._QdgetPlatformSetting("sdk.antiStatus"));

        // an empty uid is ignored
        mSdk._sdk_callback.onFinished("{\"callback_code\":101,\"state_code\":1,\"uid\":\"\",\"token\":\"t3\"}");
        idle();
        assertEquals(2, count("loginCallback"));
        // Both the callback count and sdk.login_uid stay as the u2 login left them.
        assertEquals("u2", mSdk._QdgetPlatformSetting("sdk.login_uid"));
    }

    @Test
    public void invokeCommands() {
        initSdk();
        mSdk._QdInvoke("sdk.copyToClipboard", "abc");
        idle();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功(abc)", ShadowToast.getTextOfLatestToast());

        // With no login, $$UID$$ is written as a single space and $$CH$$ as 2001, the subChannel
        // that StartTest reads. The empty last param is also written as a space.
        mSdk._QdInvoke("sdk.sendHDLog", "{\"params\":[\"login\",\"$$UID$$\",\"$$CH$$\",\"\"]}");
        idle();
        assertTrue(logged("[GameSDK]", ",hd_app_key,1.0.0,login, ,2001, "));

        mSdk._QdInvoke("sdk.testsdk", "{}");
        idle();
        assertTrue(logged("AppsFlyerLib", "af_purchase"));
        assertTrue(logged("FirebaseAnalytics", "buy_month_card"));

        IQdSDKQueryExitCallback exit = new IQdSDKQueryExitCallback() { };
        // Asking to exit returns false, keeps the callback in mExitViewCallback and tells the game
        // sdk.queryExitView instead.
        assertFalse(mSdk._QdqueryExit(exit));
        idle();
        assertSame(exit, mSdk.mExitViewCallback);
        assertArrayEquals(new Object[] {"commonCallback", "sdk.queryExitView", 1, "{}"}, lastCall("commonCallback"));

        // The permission request is answered with app.ReqPermissionsFinish, status 1.
        mSdk._QdInvoke("app.ReqPermissions", "");
        idle();
        assertArrayEquals(new Object[] {"commonCallback", "app.ReqPermissionsFinish", 1, "{}"}, lastCall("commonCallback"));
    }

    /**
     * Matches a substring of every message logged under exactly that tag; it is package-private
     * and static so PayTest can call it.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
