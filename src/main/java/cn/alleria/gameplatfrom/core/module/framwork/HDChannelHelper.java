/*
 * Chooses the channel implementation; it always returns the HDOfficialMobile singleton and ignores
 * the context.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

import android.content.Context;

import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;

public class HDChannelHelper {

    /**
     * 获取渠道：官方渠道
     */
    public static HDChannel getChannel(Context context) {
        return HDOfficialMobile.getInstance();
    }
}
