/*
 * Acts as the single entry point the game calls for SDK operations and forwards each one to a
 * channel object obtained from HDChannelHelper. init runs preInit, starts event logging and the
 * Google and MyCard payment clients, stores the callback, and resolves the channel on first use;
 * later calls reuse that channel. Most operations wrap the Context, and sometimes a Bundle, in a
 * new HDChannelEntity and call the matching channel method, doing nothing while no channel exists.
 * Exceptions are caught and logged with HDLog, so the caller never sees a failure.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.framwork.HDCallback;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannel;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelEntity;
import cn.alleria.gameplatfrom.core.module.framwork.HDChannelHelper;
import cn.alleria.gameplatfrom.core.module.pay.google.HDGoogleClient;
import cn.alleria.gameplatfrom.core.module.pay.mycard.HDMyCardClient;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.GoogleAdidUtils;
import cn.alleria.gameplatfrom.core.utils.HDEventLog;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import org.json.JSONObject;

/**
 * 平台接口实现类
 */
public class HDPlatform {
    //渠道标示
    private HDChannel channel;

    /**
     * Stored by init and returned by getHDCallback; nothing in this class invokes it.
     */
    private HDCallback mHDCallback;

    public HDCallback getHDCallback() {
        return mHDCallback;
    }

    public void setHDCallback(HDCallback mHDCallback) {
        this.mHDCallback = mHDCallback;
    }

    /**
     * Private so that the only instance comes from getInstance.
     */
    private HDPlatform() {
    }

    /**
     * 静态内部类，单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily, and JVM class initialization ensures it is created only once even under
         * concurrent first calls.
         */
        private static HDPlatform instance = new HDPlatform();
    }

    /**
     * 单例模式
     */
    public static HDPlatform getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Set before the logging calls run, so a preInit whose logging throws still counts and is not
     * retried.
     */
    private boolean mIsPreInited = false;

    /**
     * May be called on its own before init; init calls it again, and the flag turns every repeat
     * into a no-op, so the launch event is logged once per instance.
     */
    public void preInit(Context context) {
        if (!mIsPreInited) {
            mIsPreInited = true;
            try {
                HDEventLog.preInit(context);
                HDEventLog.logLaunch();
            } catch (Exception e) {
                HDLog.e(e);
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context, HDCallback mHDCallback) {
        // preInit runs first, so the launch event is logged before the init-begin event below.
        preInit(context);
        GoogleAdidUtils.initAsync(context);
        HDEventLog.init(context);
        HDEventLog.logInitBegin();
        // 初始化Google支付组件
        HDGoogleClient.init(context, AppInfoUtils.isUseGooglePay(context));
        // 初始化MyCard支付组件
        HDMyCardClient.init(context);
        // 获取渠道
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            // The callback is replaced on every init call, including repeats.
            setHDCallback(mHDCallback);
            // The channel is looked up only while it is null, and the init-finished setting is
            // reset to false just before the lookup; a repeat init reuses the existing channel but
            // still calls its init.
            if (channel == null) {
                SettingSPUtil.setInitFinish(context, false);
                channel = HDChannelHelper.getChannel(context);
            }
            channel.init(action);
        } catch (Exception e) {
            // Failures from the lookup or from channel.init are only logged; if getChannel threw,
            // channel stays null and the forwarding methods below do nothing.
            HDLog.e(e);
        }
    }

    /**
     * 登录
     */
    public void login(Context context) {
        try {
            // The login-begin event is logged even when no channel exists, in which case logging
            // is the only effect.
            HDEventLog.logLoginBegin();
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doLogin(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 注销用户当前账号（退出）
     */
    public void logout(Context context) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doLogout(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 支付购买平台
     */
    public void paymentPlatform(Context context, Bundle bundle) {
        try {
            // As with login, the pay-begin event is logged whether or not a channel exists.
            HDEventLog.logPayBegin();
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            // The caller's Bundle is handed to the channel unchanged.
            action.setBundle(bundle);
            if (channel != null) {
                channel.doPaymentPlatform(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 切换用户
     */
    public void switchName(Context context) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doSwitchName(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 设置onResume
     */
    public void onResume(Context context) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doResume(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 设置onPause
     */
    public void onPause(Context context) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doPause(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 设置onStop
     */
    public void onStop(Context context) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doStop(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 设置onDestroy
     */
    public void onDestroy(Context context) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            if (channel != null) {
                channel.doDestroy(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 悬浮窗
     */
    public void floatWindow(Context context, Bundle bundle) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            action.setBundle(bundle);
            if (channel != null) {
                channel.doFloatWindow(action);
            }
        } catch (Exception e) {
            HDLog.e(e);
        }
    }

    /**
     * 扩展API
     */
    public void extCommonAPI(Context context, Bundle bundle) {
        try {
            HDChannelEntity action = new HDChannelEntity();
            action.setmContext(context);
            action.setBundle(bundle);
            // Unlike the other forwarding methods, this one resolves the channel itself when init
            // has not, with the same reset of the init-finished setting, so it works before init.
            if (channel == null) {
                SettingSPUtil.setInitFinish(context, false);
                channel = HDChannelHelper.getChannel(context);
            }
            channel.doExtCommonAPI(action);
        } catch (Exception e) {
            HDLog.e(e);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 获取移动版本号
     */
    public String getSDKVersion() {
        // Returns an empty string until a channel has been resolved.
        if (channel != null) {
            return channel.getSdkVersion();
        }
        return "";
    }

    /**
     * Parses the text as JSON and logs a pay-success event. Any key missing from the object is
     * replaced by a fixed default string. Malformed JSON is caught and its stack trace printed,
     * and in that case no event is logged.
     */
    public void testSdk(String jsonText) {

        JSONObject json = null;
        try {
            json = new JSONObject(jsonText);
            String uid = json.optString("uid", "007");
            String orderid = json.optString("orderid", "12345678");
            String goodsid = json.optString("goodsid", "garmeto.gp.tw.70013");
            String goodsprice = json.optString("goodsprice", "170");
            String paytype = json.optString("paytype", "0");
            String chargebid = json.optString("chargebid", "70013");
            String chargegroup = json.optString("chargegroup", "1");
            HDEventLog.logPaySuccess(uid, orderid, goodsid, goodsprice, paytype, chargebid, chargegroup);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
