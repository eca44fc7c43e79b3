/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): the members the game and
 * the billing helper call. The store knows only the products a test puts in STORE_PRICES, answers
 * every purchase unpaid (USER_CANCELED) unless a test put its product in PAID_SKUS, signs what it
 * sells with a key of its own, and consumes what it sold. No key, no bypass.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
