/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): the members the game and
 * the billing helper call. The store knows only the products a test puts in STORE_PRICES, answers
 * every purchase unpaid (USER_CANCELED) unless a test put its product in PAID_SKUS, signs what it
 * sells with a key of its own, and consumes what it sold. No key, no bypass.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    final SkuDetails mSkuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails mSkuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails);
        }
    }
}
