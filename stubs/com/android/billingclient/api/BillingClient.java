/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): the members the game and
 * the billing helper call. The store knows only the products a test puts in STORE_PRICES, answers
 * every purchase unpaid (USER_CANCELED) unless a test put its product in PAID_SKUS, signs what it
 * sells with a key of its own, and consumes what it sold. No key, no bypass.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.StandIn;

public class BillingClient {

    /** The store's products and prices: only a test's own call puts any here. */
    public static final Map<String, String> STORE_PRICES = new HashMap<>();
    /** Products whose next purchase is paid: only a test's own call puts any here. */
    public static final Set<String> PAID_SKUS = new HashSet<>();

    private static final List<Purchase> OWNED = new ArrayList<>();

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener mListener;
    private boolean mConnected;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases; Play Billing's build throws
         * on either.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return mConnected;
    }

    public void endConnection() {
        mConnected = false;
    }

    private int connectedCode() {
        return mConnected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    /** The purchases sold and not yet consumed. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // skuType is ignored and every owned purchase is returned; Play Billing lists only
        // purchases of that type.
        return new Purchase.PurchasesResult(new BillingResult(connectedCode()), mConnected ? new ArrayList<>(OWNED) : null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = connectedCode();
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (STORE_PRICES.containsKey(sku)) {
                details.add(new SkuDetails(sku, STORE_PRICES.get(sku)));
            }
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(code), code == BillingResponseCode.OK ? details : null);
            }
        });
    }

    /** Paid only when a test made the product's next purchase paid; otherwise the buyer cancels. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mConnected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final String sku = params.mSkuDetails.getSku();
        final boolean paid = PAID_SKUS.remove(sku);
        final List<Purchase> bought = new ArrayList<>();
        if (paid) {
            Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), "GPA." + UUID.randomUUID());
            OWNED.add(purchase);
            bought.add(purchase);
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(new BillingResult(paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED),
                        paid ? bought : null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                OWNED.remove(purchase);
                code = BillingResponseCode.OK;
                break;
            }
        }
        // The purchase is removed even when disconnected; Play Billing consumes nothing without a
        // connection.
        final int result = mConnected ? code : BillingResponseCode.SERVICE_DISCONNECTED;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(result), params.mPurchaseToken);
            }
        });
    }
}
