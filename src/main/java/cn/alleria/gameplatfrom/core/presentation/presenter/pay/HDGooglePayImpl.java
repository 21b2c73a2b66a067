/*
 * Runs a Google Play payment: it checks connectivity, then passes the request Bundle to a new
 * HDGooglePay built on the entity's context. Without a network it only shows a localized error
 * toast and starts no payment.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.alleria.gameplatfrom.core.module.pay.HDPaymentMode;
import cn.alleria.gameplatfrom.core.module.pay.HDPaymentModeEntity;
import cn.alleria.gameplatfrom.core.module.pay.google.HDGooglePay;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.MyToast;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

public class HDGooglePayImpl implements HDPaymentMode {

    @Override
    public void doPay(HDPaymentModeEntity paymentAction) {
        Context context = paymentAction.getmContext();
        Bundle extras = paymentAction.getBundle();
        //网络的检查
        if (NetWorkUtils.isNetworkConnected(context)) {
            HDLog.d("doGooglePay: " + extras);
            // The context must be an Activity because it is cast here. A fresh HDGooglePay is
            // created for each payment, so no payment state is kept between calls.
            new HDGooglePay((Activity) context).pay(extras);
        } else {
            MyToast.showToast(context, context.getString(ResourcesUtil.getString("hd_sdk_error_common_net")));
        }
    }
}
