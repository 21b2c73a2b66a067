// Stand-in for Google Play Billing's BillingResult.
package com.android.billingclient.api;

public final class BillingResult {
    private final int mCode;
    private final String mDebugMessage;

    /**
     * Play Billing builds these through BillingResult.newBuilder() instead.
     */
    BillingResult(int code, String debugMessage) {
        mCode = code;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
