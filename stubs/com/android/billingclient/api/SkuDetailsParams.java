// Stand-in for Google Play Billing's SkuDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> mSkus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return mSkus;
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            mParams.mSkus = skus;
            return this;
        }

        // only in-app products here
        public Builder setType(String type) {
            return this;
        }

        /**
         * Builds without a type or list, which Play Billing rejects.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
