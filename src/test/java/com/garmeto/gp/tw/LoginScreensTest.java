/*
 * Tests the login screen's visitor, Facebook and Google paths by the callbacks the game receives
 * and the last login type stored: 0, 1 and 3 in turn. It also checks automatic login on the next
 * start. The loading dialog test checks that it times out, runs its timeout action and cancels its
 * timer.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoadingDialogFragment;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoginEntryFragment;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginScreensTest extends SdkTestBase {

    @Test
    public void visitorLoginThenAutoLoginOnNextStart() throws Exception {
        loginAsVisitor();
        Object[] login = lastCall("loginCallback");
        // In these tests every successful loginCallback has 1 as its second value and the uid as
        // its fourth.
        assertEquals(1, login[1]);
        String uid = (String) login[3];
        assertEquals(uid, mSdk._QdgetPlatformSetting("sdk.login_uid"));
        TextView account = ShadowToast.getLatestToast().getView()
                .findViewById(ResourcesUtil.getId("hd_sdk_dialog_login_toast_account_TextView"));
        // The welcome toast's custom view shows "Guest" followed by the uid.
        assertEquals("Guest" + uid, account.getText().toString());
        assertEquals(0, SettingSPUtil.getLastLoginType(mActivity));

        // the next start of the game logs the same visitor in by itself
        HDLoginEntryFragment.mIsAutoLoginUsed = false;
        mSdk._QdopenLogin("");
        idle();
        startNext(mActivity, HDMainDialogFragmentActivity.class);
        waitFor(() -> count("loginCallback") == 2);
        assertEquals(uid, lastCall("loginCallback")[3]);
    }

    @Test
    public void facebookLogin() throws Exception {
        Activity screen = openLoginScreen().get();
        view(fragment(screen, HDLoginEntryFragment.class), "hd_sdk_facebook_login_Button").performClick();
        // The Facebook button starts an activity for result; the test answers it directly with a
        // user id and token.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginButton.ACTION_LOGIN, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(LoginButton.EXTRA_USER_ID, "fb100").putExtra(LoginButton.EXTRA_TOKEN, "fbtoken"));
        waitFor(() -> lastCall("loginCallback") != null);
        assertEquals(1, lastCall("loginCallback")[1]);
        assertEquals(1, SettingSPUtil.getLastLoginType(mActivity));
    }

    @Test
    public void googleLoginAndCancel() throws Exception {
        Activity screen = openLoginScreen().get();
        TextView google = view(fragment(screen, HDLoginEntryFragment.class), "hd_sdk_google_login_Button");
        google.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancelled result must neither report a login nor leave the loading dialog open.
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(lastCall("loginCallback"));
        assertNull(fragment(screen, HDLoadingDialogFragment.class));

        // A second attempt after the cancel still goes through.
        google.performClick();
        request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g100").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        waitFor(() -> lastCall("loginCallback") != null);
        assertEquals(1, lastCall("loginCallback")[1]);
        assertEquals(3, SettingSPUtil.getLastLoginType(mActivity));
    }

    @Test
    public void loadingDialogTimesOut() throws Exception {
        HDMainDialogFragmentActivity screen = openLoginScreen().get();
        // TIME_OUT set to 0 makes the timeout fire at once; the finally block restores 15 so later
        // tests see the usual value.
        ReflectionHelpers.setStaticField(HDLoadingDialogFragment.class, "TIME_OUT", 0);
        AtomicBoolean timedOut = new AtomicBoolean();
        HDLoadingDialogFragment loading;
        try {
            screen.showLoadingDialogFragment("请稍候", () -> timedOut.set(true));
            // Fetched now because the field's dialog is gone once the timeout dismisses it.
            loading = ReflectionHelpers.getField(screen, "mLoadingDialog");
            waitFor(timedOut::get);
        } finally {
            ReflectionHelpers.setStaticField(HDLoadingDialogFragment.class, "TIME_OUT", 15);
        }
        idle();
        assertNull(fragment(screen, HDLoadingDialogFragment.class));
        // its timer goes with it
        Timer timer = ReflectionHelpers.getField(loading, "mTimer");
        // Timer.schedule throws IllegalStateException once the Timer is cancelled, which proves
        // the dialog cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
