/*
 * Tests the float button through the window manager shadow. After a visitor login it is shown,
 * dragged and clicked, hidden by the game's pause and shown again on resume. It is then hidden on
 * request and finally dropped on the launcher, whose confirm dialog closes it. The second test
 * checks that exit removes every float window and clears the account bundle the manager holds,
 * even when nothing is shown.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.alleria.gameplatfrom.core.module.floatwindow.FloatWindowLauncher;
import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.view.usercenter.HDUserCentreActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatWindowTest extends SdkTestBase {

    /** The float button's window, or null when it is not added. */
    private View floatButton() {
        // Looks through every view added to the activity's window manager for the one holding the
        // float button frame.
        ShadowWindowManagerImpl wm = Shadow.extract(mActivity.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.findViewById(ResourcesUtil.getId("hd_sdk_float_window_button_FrameLayout")) != null) {
                return v;
            }
        }
        return null;
    }

    private void drag(View frame, float fromX, float fromY, float toX, float toY) {
        // Down, one move and up share a down time of 0 and come 10 ms apart, so the frame sees one
        // continuous gesture.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void showDragOpenPauseHideAndCloseOnLauncher() throws Exception {
        loginAsVisitor();
        mSdk._QdInvoke("sdk.showFloat", "");
        idle();
        View button = floatButton();
        assertNotNull(button);
        View frame = button.findViewById(ResourcesUtil.getId("hd_sdk_float_window_button_FrameLayout"));
        int w = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int h = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        // dragged to the right half, it moves there and snaps to the right edge
        drag(frame, 10, 200, w * 3 / 4, 300);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // The drag ends at three quarters of the width, on the right half, so the button snaps
        // with its right side on the screen edge: x is the width minus the frame width.
        assertEquals(w - frame.getWidth(), params.x);
        assertEquals(300 - 25 - 200, params.y);
        // a straight drag along one axis moves it too, back to the left edge
        drag(frame, 10, 200, w / 4, 200);
        // Ending at a quarter of the width puts it on the left half, so it snaps to x = 0.
        assertEquals(0, params.x);

        // A click opens the user centre, whose extras must carry the uid the game was last told.
        frame.performClick();
        Intent centre = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(HDUserCentreActivity.class.getName(), centre.getComponent().getClassName());
        LoginInfoDto info = (LoginInfoDto) centre.getSerializableExtra("sp_user_info");
        assertEquals(lastCall("loginCallback")[3], info.getUid());

        // the game's pause hides it, its resume shows it again
        mSdk._QdonPause();
        idle();
        assertNull(floatButton());
        mSdk._QdonResume();
        idle();
        assertNotNull(floatButton());

        mSdk._QdInvoke("sdk.hideFloat", "");
        idle();
        assertNull(floatButton());

        // dropped on the launcher at the bottom centre, it asks; OK closes it for good
        mSdk._QdInvoke("sdk.showFloat", "");
        idle();
        // Ending at half the width, one pixel above the bottom, lands on the launcher, which
        // brings up the confirm dialog.
        drag(frame, 10, 10, w / 2, h - 1);
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("hd_sdk_dialog_warning_ok")).performClick();
        idle();
        assertNull(floatButton());
        // After OK, is_closed is stored as false, not its default of true.
        assertFalse(SettingSPUtil.getIsClosed(mActivity));
    }

    @Test
    public void exitRemovesTheFloatWindows() throws Exception {
        loginAsVisitor();
        mSdk._QdInvoke("sdk.showFloat", "");
        idle();
        mSdk._Qdexit();
        idle();
        assertNull(floatButton());
        ShadowWindowManagerImpl wm = Shadow.extract(mActivity.getWindowManager());
        for (View v : wm.getViews()) {
            // No launcher window may remain after exit either.
            assertFalse(v instanceof FloatWindowLauncher);
        }
        // with nothing shown, an exit still releases the account the window holds
        HDFloatWindowManager.getInstance().setBundle(new Bundle());
        mSdk._Qdexit();
        assertNull(HDFloatWindowManager.getInstance().getBundle());
    }
}
