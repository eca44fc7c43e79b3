/*
 * Starts Example under Robolectric with the BillingClient whose STORE_PRICES list the products on
 * sale and whose PAID_SKUS list the ones a purchase pays for. Each test gets a fresh Iap.inst,
 * then a callback that records every reply as "event,rc,order" in mCalls. buy runs the main
 * looper, so the reply has arrived when it returns. client and owned read Iap's private
 * BillingClient to check the connection and what the user holds.
 */
package com.telmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The billing helper's jobs, driven through Example as the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

    private final List<String> mCalls = new ArrayList<>();
    private ActivityController<Example> mController;
    private Example mExample;

    @Before
    public void setUp() {
        BillingClient.STORE_PRICES.clear();
        BillingClient.STORE_PRICES.put("iap_coin_1", "$0.99");
        BillingClient.STORE_PRICES.put("iap_gems_1", "$4.99");
        BillingClient.PAID_SKUS.clear();
        // A fresh instance, so no connection or callback carries over from an earlier test.
        Iap.inst = new Iap();
        // setup() runs the main looper: Example's own callback receives "init".
        mController = Robolectric.buildActivity(Example.class).setup();
        mExample = mController.get();
        // Set after setup, so it replaces Example's own callback and mCalls holds only replies to
        // the test's own calls.
        Iap.inst.setCallback(new Iap.Callback() {
            @Override
            public void onCall(String event, int rc, String order) {
                mCalls.add(event + "," + rc + "," + order);
            }
        });
    }

    private List<String> buy(String pid) {
        mExample.buyPid(pid);
        shadowOf(Looper.getMainLooper()).idle();
        // The same list on every call, so a second buy appends to the first, as
        // unknownProductFails relies on.
        return mCalls;
    }

    private static BillingClient client() throws Exception {
        Field field = Iap.class.getDeclaredField("mBillingClient");
        field.setAccessible(true);
        return (BillingClient) field.get(Iap.inst);
    }

    private static int owned(String pid) throws Exception {
        int n = 0;
        // Counts every held purchase of pid, so a duplicate adds one each time.
        for (Purchase purchase : client().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
            n += purchase.getSku().equals(pid) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void initConnectsAndLearnsPrices() throws Exception {
        assertTrue(client().isReady());
        assertEquals("$0.99", mExample.getPrice("iap_coin_1"));
        assertEquals("$4.99", mExample.getPrice("iap_gems_1"));
    }

    @Test
    public void paidPurchaseFailsTheKeyCheckAndIsNotConsumed() throws Exception {
        int before = owned("iap_coin_1");
        BillingClient.PAID_SKUS.add("iap_coin_1");
        // The store takes the payment, but the purchase fails the key check, and the reply is
        // "buy,0,".
        assertEquals(Arrays.asList("buy,0,"), buy("iap_coin_1"));
        assertTrue(BillingClient.PAID_SKUS.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Iap").stream().anyMatch(l -> l.msg.startsWith("purchase not verified")));
        // Not consumed, so the purchase stays held: one more than before.
        assertEquals(before + 1, owned("iap_coin_1"));
    }

    @Test
    public void cancelledPurchaseFails() {
        // With no PAID_SKUS entry, the purchase fails.
        assertEquals(Arrays.asList("buy,0,"), buy("iap_coin_1"));
    }

    @Test
    public void unknownProductFails() {
        buy("iap_coin_2"); // listed in Example, not sold by the store
        // Both failures are in the list, the first from iap_coin_2.
        assertEquals(Arrays.asList("buy,0,", "buy,0,"), buy("iap_nope"));
    }

    @Test
    public void priceOfAnUnknownProductIsEmpty() {
        assertEquals("", mExample.getPrice("iap_coin_2"));
        assertEquals("", mExample.getPrice("iap_nope"));
    }

    @Test
    public void destroyEndsTheConnection() throws Exception {
        BillingClient client = client();
        mController.destroy();
        assertFalse(client.isReady());
    }
}
