/*
 * Gives every SDK test the same start: the SDK's statics and the recorded game calls are reset,
 * the account server is started, and the host activity is built so PlatformHelper.getSDK() yields
 * its SDK. Tests act through mSdk, pump the main looper with idle() or waitFor(), and read what
 * the game received with lastCall() and count(). openLoginScreen() and loginAsVisitor() chain
 * these steps as the game would.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoginEntryFragment;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.stub.AccountServer;
import cn.alleria.gameplatfrom.core.utils.HDEventLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import java.util.concurrent.Callable;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game activity as the host does, with the account server stand-in on the configured port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected AccountServer mServer;
    protected MyGameMainActivity mActivity;
    protected AlleriaPlatformSDK mSdk;

    @Before
    public void setUpSdk() throws Exception {
        // a fresh process: the SDK keeps these in statics
        HDEventLog.mIsPreInited = false;
        HDLoginEntryFragment.mIsAutoLoginUsed = false;
        ReflectionHelpers.setField(HDFloatWindowManager.getInstance(), "isShowFloat", false);
        // Without this, lastCall and count would also see calls left by earlier tests.
        PlatformHelper.sCalls.clear();
        // Started before the activity, so the server is listening before the SDK can send
        // anything.
        mServer = AccountServer.start(18731);
        mActivity = Robolectric.buildActivity(MyGameMainActivity.class).setup().get();
        mSdk = (AlleriaPlatformSDK) PlatformHelper.getSDK();
    }

    @After
    public void tearDownSdk() {
        // Frees port 18731, which every test binds again; a port still held would make start()
        // throw UncheckedIOException.
        mServer.stop();
    }

    protected void initSdk() {
        mSdk._QdinitSDK();
        idle();
    }

    protected static void idle() {
        // Runs everything already posted to the main looper, including work that those tasks post
        // in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP replies come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 20 ms sleeps, roughly ten seconds, before failing.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The last call of that name the game got, as {name, args...}, or null. */
    protected static Object[] lastCall(String name) {
        Object[] last = null;
        // Scans the whole list and keeps overwriting, so the latest match wins.
        for (Object[] call : PlatformHelper.sCalls) {
            if (call[0].equals(name)) {
                last = call;
            }
        }
        return last;
    }

    protected static int count(String name) {
        int n = 0;
        for (Object[] call : PlatformHelper.sCalls) {
            if (call[0].equals(name)) {
                n++;
            }
        }
        return n;
    }

    /** Builds the next screen the SDK started from the game activity. */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        // Reading the next started intent consumes it, so a second call looks for a later start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Searches framework fragments only and returns the first that is an instance of the type,
        // or null.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected static <T extends android.view.View> T view(Fragment f, String id) {
        return f.getView().findViewById(ResourcesUtil.getId(id));
    }

    /** Init and open the login screen as the game does. */
    protected ActivityController<HDMainDialogFragmentActivity> openLoginScreen() {
        initSdk();
        mSdk._QdopenLogin("");
        // idle() lets the SDK start its login screen before the started intent is read.
        idle();
        return startNext(mActivity, HDMainDialogFragmentActivity.class);
    }

    /** Opens the login screen and signs in as visitor. */
    protected void loginAsVisitor() throws Exception {
        HDLoginEntryFragment entry = fragment(openLoginScreen().get(), HDLoginEntryFragment.class);
        view(entry, "hd_sdk_visitor_login_Button").performClick();
        // The visitor login reply arrives off the main thread, so a single idle() would not be
        // enough.
        waitFor(() -> lastCall("loginCallback") != null);
    }
}
