/*
 * Shows a modal loading dialog with a frame animation and a message taken from the "msg" argument,
 * and can close itself after a timeout. onCreateView inflates the layout, then initData reads the
 * message, starts the animation and, if a TimeOutListener was set beforehand, starts a Timer. The
 * Timer counts down on a background thread and posts the close to the main thread. dismissDialog
 * and the timeout share the isDismiss flag, so after a close the timeout does nothing, and
 * onDestroy cancels the Timer. A user cancel either dismisses the dialog or backs out of the host
 * activity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HDLoadingDialogFragment extends BaseDialogFragment {

    private Bundle mBundle;
    private ImageView mLoadingImg;
    private AnimationDrawable mAnim;// 动画
    private String mMessage = "";
    private TextView mLoadingTv;
    private Timer mTimer;
    /**
     * Ticks left before the timeout; reset to TIME_OUT each time the timer starts.
     */
    private int mTimeLeft;
    /**
     * Timeout length in one-second ticks, shared by every instance because it is static.
     */
    private static int TIME_OUT = 15;
    /**
     * Set once dismissDialog or the timeout has closed the dialog; the timeout runnable checks it
     * and returns early after a close.
     */
    private boolean isDismiss = false;
    private TimeOutListener mTimeOutListener;
    /**
     * Host activity saved in onAttach; startTimeOut and onCancel both read it.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResourcesUtil.
        View view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_loading_dialog"), container, false);
        // Order matters: initData writes to the views that initView finds.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    protected void initView(View view) {
        mLoadingImg = view.findViewById(ResourcesUtil.getId("hd_sdk_dialog_loading_dialog_ImageView"));
        mLoadingTv = view.findViewById(ResourcesUtil.getId("hd_sdk_dialog_loading_dialog_TextView"));
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // The arguments must be set and carry "msg", as newInstance does. A null Bundle here
        // throws.
        mMessage = mBundle.getString("msg");

        mLoadingTv.setText(mMessage);

        startAnim();
        // The timer starts only here, so a listener set after the view is created never gets a
        // timeout.
        startTimeOut();
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Callers pass a Bundle holding "msg"; the style is set here so it applies when the dialog is
     * built.
     */
    public static HDLoadingDialogFragment newInstance(Bundle args) {
        HDLoadingDialogFragment pf = new HDLoadingDialogFragment();
        pf.setArguments(args);
        pf.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("hd_sdk_loading_dialog"));
        return pf;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Inside HDMainDialogFragmentActivity a cancel only closes this dialog. Any other host
        // must be a FragmentActivity, which goes back one entry, or finishes when its back stack
        // is empty.
        if (mActivity instanceof HDMainDialogFragmentActivity) {
            dismiss();
        } else {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                mActivity.finish();
            } else {
                fm.popBackStack();
            }
        }
    }

    /**
     * 设置提示信息
     *
     * @param message
     */
    public void setMessage(String message) {
        // Kept in the "msg" argument, which initData shows, and shown at once when the view exists.
        this.mMessage = message;
        if (getArguments() != null) {
            getArguments().putString("msg", message);
        }
        if (mLoadingTv != null) {
            mLoadingTv.setText(message);
        }
    }

    /**
     * Must be called before onCreateView for the timeout to run, since startTimeOut reads it only
     * once.
     */
    public void setTimeOutListener(TimeOutListener timeOutListener) {
        mTimeOutListener = timeOutListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timeout timer goes with the dialog, however it was closed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 启动动画
     */
    private void startAnim() {
        mLoadingImg.setBackgroundResource(ResourcesUtil.getDrawable("hd_sdk_dialog_loading_anim"));
        mAnim = (AnimationDrawable) mLoadingImg.getBackground();
        mAnim.start();
    }

    private void startTimeOut() {
        try {
            // With no listener, no activity, or an activity that is finishing, no timer is made
            // and the dialog stays until it is dismissed.
            if (mTimeOutListener == null) {
                return;
            }
            if (mActivity == null) {
                return;
            }
            if (mActivity.isFinishing()) {
                return;
            }
            mTimeLeft = TIME_OUT;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The post-decrement matches on the 16th tick. With ticks every 1000 ms from 0
                    // ms and TIME_OUT 15, that is about 15 s after start. After that mTimeLeft
                    // stays negative, so the timeout fires once.
                    if (mTimeLeft-- == 0) {
                        // The Timer thread must not touch views, so the close is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                if (isDismiss) {
                                    return;
                                }
                                dismissDialog();
                                // The listener is called after the close is queued;
                                // dismissDialog's own post runs later on the same looper.
                                mTimeOutListener.dismiss();
                                isDismiss = true;
                            }
                        });
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        try {
            // Posted to the main looper so callers on any thread can close the dialog.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();// 防崩溃
                    isDismiss = true;
                }
            });

            // The animation stops at once on the calling thread, before the queued dismiss runs.
            if (mAnim != null) {
                if (mAnim.isRunning()) {
                    mAnim.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface TimeOutListener {
        void dismiss();
    }
}
