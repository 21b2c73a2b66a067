/*
 * Each call takes an HDChannelEntity carrying a context and a bundle; only getSdkVersion returns a
 * value, so in HDOfficialMobile the other calls report back asynchronously through HDCallback.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

/**
 * 渠道接口
 */
public interface HDChannel {
    void init(HDChannelEntity entity);

    void doLogin(HDChannelEntity entity);

    void doLogout(HDChannelEntity entity);

    void doPaymentPlatform(HDChannelEntity entity);

    void doSwitchName(HDChannelEntity entity);

    void doResume(HDChannelEntity entity);

    void doPause(HDChannelEntity entity);

    void doStop(HDChannelEntity entity);

    void doDestroy(HDChannelEntity entity);

    void doFloatWindow(HDChannelEntity entity);

    void doExtCommonAPI(HDChannelEntity entity);

    String getSdkVersion();
}
