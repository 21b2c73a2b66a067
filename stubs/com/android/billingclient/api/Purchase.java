// Stand-in for Google Play Billing's Purchase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mToken;
    private final String mProduct;

    Purchase(String token, String product) {
        mToken = token;
        mProduct = product;
    }

    public String getPurchaseToken() {
        return mToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProduct);
    }

    /**
     * Always PURCHASED here; real purchases can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
