/*
 * Hosts one SDK dialog per launch and lives only as long as that dialog: start packs the extras
 * and the dialog key into an Intent, onCreate shows the chosen dialog with its key as tag, and the
 * activity finishes when a fragment with that tag detaches. It also owns the current loading
 * dialog and an HDDBMaster, exposed through getmHDDBMaster and closed in onDestroy. Closing a
 * login screen reports to HDOfficialMobile, so a screen left without a login becomes a 101
 * failure.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.alleria.gameplatfrom.core.module.db.HDDBMaster;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;

/**
 * Translucent host of one SDK dialog (login entry, phone binding or real-name), chosen by
 * EXTRA_FRAGMENT; the Intent's extras become the dialog's arguments.
 */
public class HDMainDialogFragmentActivity extends FragmentActivity {

    public static final String FRAGMENT_LOGIN = "login";
    public static final String FRAGMENT_BINDING = "binding";
    public static final String FRAGMENT_CERTIFICATION = "certification";
    public static final String EXTRA_FRAGMENT = "hd_sdk_fragment";

    private String mFragmentTag;
    private HDLoadingDialogFragment mLoadingDialog;
    private HDDBMaster mHDDBMaster;

    public static void start(Context context, String fragment, Bundle extras) {
        Intent intent = new Intent(context, HDMainDialogFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Put after the extras, so a caller bundle holding the same key cannot override the chosen
        // dialog.
        intent.putExtra(EXTRA_FRAGMENT, fragment);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHDDBMaster = new HDDBMaster(this);
        mFragmentTag = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // A missing or unknown value falls back to the login dialog, so onDestroy then reports a
        // login result for that screen as well.
        if (!FRAGMENT_BINDING.equals(mFragmentTag) && !FRAGMENT_CERTIFICATION.equals(mFragmentTag)) {
            mFragmentTag = FRAGMENT_LOGIN;
        }
        // Nothing else is on screen, so the activity ends with its dialog.
        getFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDetached(FragmentManager fm, Fragment f) {
                        // Only the dialog carrying this screen's tag ends the activity, so the
                        // loading dialog detaching does not; the isFinishing and
                        // isChangingConfigurations checks keep an ongoing finish or a rotation
                        // from triggering finish.
                        if (mFragmentTag.equals(f.getTag()) && !isFinishing()
                                && !isChangingConfigurations()) {
                            finish();
                        }
                    }
                }, false);
        // Creating the dialog again on recreation would show it twice.
        if (savedInstanceState != null) {
            return; // the fragment manager restores the dialog
        }
        Bundle extras = getIntent().getExtras();
        DialogFragment f;
        if (FRAGMENT_BINDING.equals(mFragmentTag)) {
            f = HDBingingFragment.newInstance(extras);
        } else if (FRAGMENT_CERTIFICATION.equals(mFragmentTag)) {
            f = HDCertificationFragment.newInstance(extras);
        } else {
            f = HDLoginEntryFragment.newInstance(extras);
        }
        // The tag must equal mFragmentTag for the detach check above to recognise this dialog.
        f.show(getFragmentManager(), mFragmentTag);
    }

    public void showLoadingDialogFragment(String msg, HDLoadingDialogFragment.TimeOutListener listener) {
        // Only one loading dialog exists at a time: any current one is dismissed before the new
        // one is shown.
        hideLoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        mLoadingDialog = HDLoadingDialogFragment.newInstance(args);
        mLoadingDialog.setTimeOutListener(listener);
        mLoadingDialog.show(getFragmentManager(), "hd_sdk_loading");
    }

    public void hideLoadingDialogFragment() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
            // Cleared so a repeated hide does nothing.
            mLoadingDialog = null;
        }
    }

    public HDDBMaster getmHDDBMaster() {
        return mHDDBMaster;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHDDBMaster.close();
        // Skipped during a configuration change because the activity is recreated with the login
        // screen still open; on a real close the missing login result becomes a 101 failure.
        if (FRAGMENT_LOGIN.equals(mFragmentTag) && !isChangingConfigurations()) {
            HDOfficialMobile.getInstance().onLoginScreenClosed();
        }
    }
}
