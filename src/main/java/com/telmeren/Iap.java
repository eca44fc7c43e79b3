/*
 * Runs one Play Billing session in three steps. InitBillData connects, and once connected,
 * querySkuDetails caches the SkuDetails of the ids from setPids. DoBilling launches a purchase
 * from that cache. purchasesUpdatedListener then verifies each purchase, and consume reports it.
 * Every outcome reaches the host only through call, so setPids and setCallback belong before
 * InitBillData: the query reads mPids when the connection comes up, and events before a callback
 * is set are only logged.
 */
package com.telmeren;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing helper: connects, learns the prices of the ids given to setPids, buys them, and
 * grants a purchase only when its signature verifies against the app's public key (SHA1withRSA
 * over the purchase's original JSON); a granted purchase is consumed, then reported.
 *
 * Callback events (rc 1 = success, 0 = failure; order is "" unless stated):
 *   "init": connection and price query done; rc 1 when connected and the prices were answered.
 *   "buy":  a purchase ended; rc 1 when verified and consumed, with its order id as order;
 *           rc 0 when cancelled, unpaid, unverified, not consumed or of an unknown product
 *           (an unverified purchase is not consumed).
 */
public class Iap {

    private static final String TAG = "Iap";

    /**
     * The single shared instance, with all state in its fields; a second InitBillData replaces the
     * client and empties the price cache.
     */
    public static Iap inst = new Iap();

    public interface Callback {
        void onCall(String event, int rc, String order);
    }

    /**
     * Held by reference as given to setPids, so the caller's later changes to the list show in the
     * next query.
     */
    private ArrayList<String> mPids = new ArrayList<>();
    private Callback mCallback;
    private Activity mActivity;
    private String mPublicKey;
    private BillingClient mBillingClient;
    /**
     * Product id to SkuDetails, filled by the price query; DoBilling and GetIAPLocalInfo find
     * nothing for an id until the query has answered.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A cancelled or failed flow ends with a single "buy" failure, however many products
            // were in it.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                call("buy", 0, "");
                return;
            }
            // Each purchase is handled on its own, so one update can produce several "buy" events.
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                // A purchase whose state is not PURCHASED, such as a pending one, is reported as a
                // failure and is not consumed here.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && verify(purchase)) {
                    consume(purchase);
                } else {
                    call("buy", 0, "");
                }
            }
        }
    };

    public void setPids(ArrayList<String> pids) {
        mPids = pids;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void InitBillData(Activity activity, String base64PublicKey) {
        mActivity = activity;
        mPublicKey = base64PublicKey;
        // A fresh cache on each init, so prices from an earlier connection never survive a
        // reconnect.
        mSkuDetailsMap = new HashMap<>();
        mBillingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "billing connect code:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Prices are queried only after a successful connection, since the query needs
                    // a ready client.
                    querySkuDetails();
                } else {
                    call("init", 0, "");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is reported as an "init" failure even after an earlier
                // success; nothing here reconnects, so only another InitBillData brings the client
                // back.
                call("init", 0, "");
            }
        });
    }

    private void querySkuDetails() {
        // Only one-time in-app products are queried, matching the consume that follows each
        // purchase.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(mPids).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    call("init", 0, "");
                    return;
                }
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    SkuDetails details = skuDetailsList.get(i);
                    // Keyed by the id the store returns, so an id the store does not know is
                    // simply absent.
                    mSkuDetailsMap.put(details.getSku(), details);
                }
                // Success means the store answered, even if it priced none of the ids.
                call("init", 1, "");
            }
        });
    }

    /** The payload is not sent: the billing flow takes none. */
    public void DoBilling(String pid, String payload) {
        SkuDetails skuDetails = mSkuDetailsMap.get(pid);
        // Covers both a buy before InitBillData and a buy of an id that is not priced yet or is
        // unknown to the store.
        if (mBillingClient == null || skuDetails == null) {
            call("buy", 0, "");
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Only a refused launch is reported here; once the flow starts, its result arrives through
        // purchasesUpdatedListener.
        if (mBillingClient.launchBillingFlow(mActivity, params).getResponseCode() != BillingClient.BillingResponseCode.OK) {
            call("buy", 0, "");
        }
    }

    public String GetIAPLocalInfo(String pid) {
        SkuDetails skuDetails = mSkuDetailsMap.get(pid);
        // Returns the store's formatted price text; an empty string stands for an unknown id or
        // prices not yet loaded.
        return skuDetails != null ? skuDetails.getPrice() : "";
    }

    /** The billing client handles its own results: none is this helper's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    private boolean verify(Purchase purchase) {
        try {
            // The key is rebuilt from mPublicKey for each purchase; bad Base64 throws
            // IllegalArgumentException and a malformed key a GeneralSecurityException, and both
            // count as not verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The signature covers the exact bytes of the original JSON, so those bytes are
            // checked rather than any re-serialized form.
            signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            Log.w(TAG, "purchase not verified: " + e);
            return false;
        }
    }

    private void consume(final Purchase purchase) {
        // Consuming by purchase token makes the product buyable again.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // The order id comes from the purchase held by this closure, since the consume
                // response carries only the token.
                call("buy", ok ? 1 : 0, ok ? purchase.getOrderId() : "");
            }
        });
    }

    /**
     * The single exit for every event: it always logs, and forwards only when a callback is set.
     */
    private void call(String event, int rc, String order) {
        Log.d(TAG, event + " rc=" + rc + " order=" + order);
        if (mCallback != null) {
            mCallback.onCall(event, rc, order);
        }
    }
}
