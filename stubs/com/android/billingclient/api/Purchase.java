/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): the members the game and
 * the billing helper call. The store knows only the products a test puts in STORE_PRICES, answers
 * every purchase unpaid (USER_CANCELED) unless a test put its product in PAID_SKUS, signs what it
 * sells with a key of its own, and consumes what it sold. No key, no bypass.
 */
package com.android.billingclient.api;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /** The store's own signing key; the app gets no copy of it. */
    private static KeyPair sStoreKey;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            mBillingResult = billingResult;
            mPurchases = purchases;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }

    private final String mSku;
    private final String mPurchaseToken;
    private final String mOrderId;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String sku, String purchaseToken, String orderId) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mOrderId = orderId;
        try {
            mOriginalJson = new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("purchaseState", 0).put("purchaseToken", purchaseToken).toString();
            // Signed with SHA1withRSA as Play signs, but by a key pair made at the first sale in
            // this process, which no key held by an app can match.
            if (sStoreKey == null) {
                sStoreKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(sStoreKey.getPrivate());
            signer.update(mOriginalJson.getBytes("UTF-8"));
            mSignature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (JSONException | GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
