// Stand-in for Google Play Billing's ConsumeParams.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String mToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mToken;
    }

    public static final class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mToken = purchaseToken;
            return this;
        }

        /**
         * Builds with no token, which Play Billing rejects with an exception.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}
