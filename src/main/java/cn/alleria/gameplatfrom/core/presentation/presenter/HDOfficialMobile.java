/*
 * The official channel, a singleton that turns each game call into SDK screens, float-window
 * changes or a payment, and reports outcomes as JSON through sendResult: 101 for login, 102 for
 * logout, 107 for switching account and 110 for the extension call. init must run first, since it
 * sets up resources, the float window and the login listener that a successful login ends with.
 * mLoginSucceed ties doLogin, that listener and onLoginScreenClosed together, so a login screen
 * closed without success still yields a 101 failure.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannel;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelEntity;
import cn.alleria.gameplatfrom.core.module.pay.HDPaymentModeEntity;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.pay.HDGooglePayImpl;
import cn.alleria.gameplatfrom.core.presentation.presenter.pay.HDMyCardPayImpl;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoginToast;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDEventLog;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import org.json.JSONObject;

/**
 * 官方渠道
 */
public class HDOfficialMobile implements HDChannel {

    private static final String SDK_VERSION = "1.0.0";

    /**
     * 所有登录方式成功后的统一出口
     */
    public interface HDLoginListener {
        void onSuccess(Activity activity, LoginInfoDto info);
    }

    /**
     * null until init has run.
     */
    public HDLoginListener mHDLoginListener;

    // 本次打开的登录界面是否已登录成功
    private boolean mLoginSucceed = false;

    /**
     * Holder idiom: class initialization runs once on the first getInstance call, so all callers
     * share one instance.
     */
    private static class SingletonHolder {
        private static HDOfficialMobile instance = new HDOfficialMobile();
    }

    public static HDOfficialMobile getInstance() {
        return SingletonHolder.instance;
    }

    private HDOfficialMobile() {
    }

    @Override
    public void init(HDChannelEntity entity) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) entity.getmContext();
        ResourcesUtil.init(activity);
        mHDLoginListener = new HDLoginListener() {
            @Override
            public void onSuccess(Activity activity, LoginInfoDto info) {
                // Set before anything else so onLoginScreenClosed, run when the login activity is
                // destroyed after finish below, does not also report a failure.
                mLoginSucceed = true;
                SPUserInfoUtil.setUid(activity, info.getUid());
                SPUserInfoUtil.setNickName(activity, info.getNickname());
                // 绑定手机时返回的是原登录信息，不覆盖刚保存的手机号
                if (!TextUtils.isEmpty(info.getPhone())) {
                    SPUserInfoUtil.setPhone(activity, info.getPhone());
                }
                // The login-finished flag set here is cleared by forgetLogin on logout or account
                // switch.
                SettingSPUtil.setLastLoginType(activity, info.getType());
                SettingSPUtil.setLoginFinish(activity, true);
                HDEventLog.logLoginSuccess(info.getUid());
                HDLoginToast.showLoginToast(activity, info.getNickname());

                // The float window receives the whole dto under sp_user_info, not only the fields
                // sent to the game.
                Bundle bundle = new Bundle();
                bundle.putSerializable("sp_user_info", info);
                HDFloatWindowManager.getInstance().setBundle(bundle);

                try {
                    // Only uid, token, age and attestation reach the game; sendResult then adds
                    // callback_code 101 and state_code 1 to this object.
                    JSONObject json = new JSONObject();
                    json.put("uid", info.getUid());
                    json.put("token", info.getToken());
                    json.put("age", info.getAge());
                    json.put("attestation", info.getAttestation());
                    sendResult(101, 1, json);
                } catch (Exception e) {
                    HDLog.e(e);
                }
                // Closing the activity ends the screen; when it is the login screen its onDestroy
                // calls onLoginScreenClosed, which sees the success and sends nothing.
                activity.finish();
            }
        };
        // The listener is assigned before the float window is set up and before the init flag is
        // written.
        HDFloatWindowManager.getInstance().init(activity);
        SettingSPUtil.setInitFinish(activity, true);
        HDEventLog.logInitSuccess();
    }

    @Override
    public void doLogin(HDChannelEntity entity) {
        // Reset for each login attempt so a success on an earlier screen cannot hide a failure on
        // this one.
        mLoginSucceed = false;
        // An empty Bundle is passed, so the login dialog's arguments hold only the fragment key.
        HDMainDialogFragmentActivity.start(entity.getmContext(), HDMainDialogFragmentActivity.FRAGMENT_LOGIN, new Bundle());
    }

    /**
     * 登录界面关闭，未登录成功时通知游戏登录失败
     */
    public void onLoginScreenClosed() {
        // Called from HDMainDialogFragmentActivity.onDestroy for the login screen; without a
        // success it sends 101 with state 0 and no other fields.
        if (!mLoginSucceed) {
            sendResult(101, 0, new JSONObject());
        }
    }

    @Override
    public void doLogout(HDChannelEntity entity) {
        // Logout and account switch clear the same state and differ only in the callback code, 102
        // versus 107.
        forgetLogin(entity.getmContext());
        sendResult(102, 1, new JSONObject());
    }

    @Override
    public void doSwitchName(HDChannelEntity entity) {
        forgetLogin(entity.getmContext());
        sendResult(107, 1, new JSONObject());
    }

    private void forgetLogin(Context context) {
        // Only the login-finished flag is cleared; the saved uid, nickname and phone are left as
        // they are.
        SettingSPUtil.setLoginFinish(context, false);
        HDFloatWindowManager.getInstance().hide();
    }

    @Override
    public void doPaymentPlatform(HDChannelEntity entity) {
        HDPaymentModeEntity paymentAction = new HDPaymentModeEntity();
        paymentAction.setmContext(entity.getmContext());
        paymentAction.setBundle(entity.getBundle());
        // One route per call, chosen by the app setting: Google when enabled, otherwise MyCard;
        // both receive a fresh entity holding the same context and bundle.
        if (AppInfoUtils.isUseGooglePay(entity.getmContext())) {
            new HDGooglePayImpl().doPay(paymentAction);
        } else {
            new HDMyCardPayImpl().doPay(paymentAction);
        }
    }

    @Override
    public void doResume(HDChannelEntity entity) {
        // Resume shows the float window; pause and stop both hide it, and destroy tears it down.
        HDFloatWindowManager.getInstance().show();
    }

    @Override
    public void doPause(HDChannelEntity entity) {
        HDFloatWindowManager.getInstance().hide();
    }

    @Override
    public void doStop(HDChannelEntity entity) {
        HDFloatWindowManager.getInstance().hide();
    }

    @Override
    public void doDestroy(HDChannelEntity entity) {
        HDFloatWindowManager.getInstance().destroy();
    }

    @Override
    public void doFloatWindow(HDChannelEntity entity) {
        // getBoolean returns false when the key is missing, so an absent flag hides the window.
        if (entity.getBundle().getBoolean("show_float_window")) {
            HDFloatWindowManager.getInstance().setManualShowed(true);
            HDFloatWindowManager.getInstance().show();
        } else {
            HDFloatWindowManager.getInstance().hide();
        }
    }

    /**
     * 扩展API：原样交还游戏（110）
     */
    @Override
    public void doExtCommonAPI(HDChannelEntity entity) {
        // The game's what, code and jsonArgs are echoed back under data; a missing code reads as
        // 0, and a missing string is null, which put drops from the object.
        Bundle bundle = entity.getBundle();
        try {
            JSONObject data = new JSONObject();
            data.put("what", bundle.getString("what"));
            data.put("code", bundle.getInt("code"));
            data.put("jsonArgs", bundle.getString("jsonArgs"));
            sendResult(110, 1, new JSONObject().put("data", data));
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Every channel result passes through here; it adds callback_code and state_code to the given
     * object itself, and any exception, including one thrown by the game's callback, is only
     * logged.
     */
    private void sendResult(int callbackCode, int stateCode, JSONObject json) {
        try {
            json.put("callback_code", callbackCode);
            json.put("state_code", stateCode);
            HDPlatform.getInstance().getHDCallback().onFinished(json.toString());
        } catch (Exception e) {
            HDLog.e(e);
        }
    }
}
