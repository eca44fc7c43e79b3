/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): the members the game and
 * the billing helper call. The store knows only the products a test puts in STORE_PRICES, answers
 * every purchase unpaid (USER_CANCELED) unless a test put its product in PAID_SKUS, signs what it
 * sells with a key of its own, and consumes what it sold. No key, no bypass.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    final List<String> mSkus;

    private SkuDetailsParams(List<String> skus) {
        mSkus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> mSkus;

        public Builder setSkusList(List<String> skus) {
            mSkus = skus;
            return this;
        }

        /**
         * Ignores type; Play Billing's builder keeps it for the query.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkus);
        }
    }
}
