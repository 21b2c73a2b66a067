/*
 * Robolectric tests that log a visitor in, open the user centre with the float window manager's
 * bundle, click one of its buttons and follow the dialog activity it starts. The binding test
 * walks the SMS code flow: empty-phone toast, success toast, a disabled button that comes back
 * after the countdown. It then commits and checks that the same uid logs in again and that the
 * accounts table stores the spaces-free phone with type 2. The real-name test recreates the
 * screen, posts the page's form to the local server, feeds the redirect to the web view client and
 * checks the settings the SDK then reports.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDBingingFragment;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDCertificationFragment;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.presentation.view.usercenter.HDUserCentreActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Phone binding and the real-name page, opened from the user centre after a visitor login. */
public class AccountScreensTest extends SdkTestBase {

    /**
     * Returns the controller rather than the activity so realNamePage can recreate the screen; the
     * intent carries the float window manager's bundle, as the float button passes it.
     */
    private ActivityController<HDMainDialogFragmentActivity> openFromUserCentre(String button) throws Exception {
        loginAsVisitor();
        Intent intent = new Intent(mActivity, HDUserCentreActivity.class).putExtras(HDFloatWindowManager.getInstance().getBundle());
        HDUserCentreActivity centre = Robolectric.buildActivity(HDUserCentreActivity.class, intent).setup().get();
        centre.findViewById(cn.alleria.gameplatfrom.core.utils.ResourcesUtil.getId(button)).performClick();
        return startNext(centre, HDMainDialogFragmentActivity.class);
    }

    @Test
    public void bindPhone() throws Exception {
        HDMainDialogFragmentActivity screen = openFromUserCentre("hd_sdk_user_centre_binding_Button").get();
        HDBingingFragment binding = fragment(screen, HDBingingFragment.class);
        TextView acquire = view(binding, "hd_sdk_register_phone_acquire_code_TextView");
        acquire.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        EditText phone = view(binding, "hd_sdk_register_account_phone_EditText");
        // Typed with spaces, while the code lookup and the stored row use "0912345678", so the SDK
        // has to drop the spaces.
        phone.setText("0912 345 678");
        acquire.performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(acquire.isEnabled());
        // Idling the main looper 31 seconds runs out the resend countdown, after which the button
        // is enabled and shows its first label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(acquire.isEnabled());
        assertEquals("获取验证码", acquire.getText().toString());

        ((EditText) view(binding, "hd_sdk_register_phone_code_EditText")).setText(mServer.getSmsCode("0912345678"));
        ((EditText) view(binding, "hd_sdk_register_phone_password_EditText")).setText("secret");
        // The visitor's uid is taken before committing so the second callback can be compared with
        // it: binding keeps the account rather than making a new one.
        String uid = (String) lastCall("loginCallback")[3];
        view(binding, "hd_sdk_register_phone_commit_Button").performClick();
        waitFor(() -> count("loginCallback") == 2);
        assertEquals(uid, lastCall("loginCallback")[3]);
        // The row is read straight from the screen's local database to check what binding wrote.
        try (Cursor c = screen.getmHDDBMaster().getReadableDatabase()
                .rawQuery("select phone, type from accounts where uid = ?", new String[] {uid})) {
            assertTrue(c.moveToFirst());
            assertEquals("0912345678", c.getString(0));
            assertEquals(2, c.getInt(1));
        }
    }

    @Test
    public void realNamePage() throws Exception {
        ActivityController<HDMainDialogFragmentActivity> controller = openFromUserCentre("hd_sdk_user_centre_certification_Button");
        // restored by the system after another page was made, it keeps its own account
        HDCertificationFragment.newInstance(new Bundle());
        HDMainDialogFragmentActivity screen = controller.recreate().get();
        WebView web = view(fragment(screen, HDCertificationFragment.class), "hd_sdk_dialog_webview_web");
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        String uid = page.getQueryParameter("uid");
        assertEquals(lastCall("loginCallback")[3], uid);
        // Before the form is sent the status setting still reads "0".
        assertEquals("0", mSdk._QdgetPlatformSetting("sdk.realNameRegStatus"));

        // the page's form, as the web view would submit it
        HttpURLConnection form = (HttpURLConnection) new URL("http://localhost:18731/autonym/submit").openConnection();
        // Redirects are not followed so the test can read the 302 and its Location, the close link
        // the page hands back to the web view.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + page.getQueryParameter("token") + "&realname=Lin&age=20").getBytes("UTF-8"));
        }
        assertEquals(302, form.getResponseCode());
        assertEquals("nativechannel://close", form.getHeaderField("Location"));

        // Handing the close link to the web view client makes the SDK log the account in again and
        // refresh its real-name, age and anti status settings.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nativechannel://close");
        waitFor(() -> count("loginCallback") == 2);
        assertEquals("true", mSdk._QdgetPlatformSetting("sdk.isRealName"));
        assertEquals("20", mSdk._QdgetPlatformSetting("sdk.getUserAge"));
        assertEquals("1", mSdk._QdgetPlatformSetting("sdk.antiStatus"));
    }
}
