package cn.alleria.gameplatfrom.core.module.pay;

import cn.alleria.gameplatfrom.core.module.framwork.HDChannelEntity;

/**
 * 支付参数：渠道调用的context和Bundle
 */
public class HDPaymentModeEntity extends HDChannelEntity {
}
