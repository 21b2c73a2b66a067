/*
 * One payment method; doPay receives the context and bundle for a single purchase.
 */
package cn.alleria.gameplatfrom.core.module.pay;

/**
 * 支付方式
 */
public interface HDPaymentMode {
    void doPay(HDPaymentModeEntity paymentAction);
}
