/*
 * An activity that sets up in-app billing through the shared Iap.inst object when it is created,
 * then lets callers buy a product or look up its info by id. Setup hands over fourteen product
 * ids, a callback and a key string, in that order. Iap.inst.onDestroy runs when the activity is
 * destroyed, and every activity result goes to Iap.inst.onActivityResult first.
 */
package com.telmeren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class Example extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Billing setup runs on every creation of the activity, after the superclass has finished
        // its own setup.
        initIap();
    }

    void initIap() {
        ArrayList<String> productIdList = new ArrayList<>();
        productIdList.add("iap_coin_1");
        productIdList.add("iap_coin_2");
        productIdList.add("iap_coin_3");
        productIdList.add("iap_coin_4");
        productIdList.add("iap_coin_5");
        productIdList.add("iap_gems_1");
        productIdList.add("iap_gems_2");
        productIdList.add("iap_gems_3");
        productIdList.add("iap_gems_4");
        productIdList.add("iap_gems_5");
        productIdList.add("iap_gift_half_1");
        productIdList.add("iap_gift_1");
        productIdList.add("iap_gift_half_2");
        productIdList.add("iap_gift_2");
        // Hands all fourteen ids to Iap.inst at once, before the callback is set and before
        // InitBillData is called.
        Iap.inst.setPids(productIdList);

        Iap.inst.setCallback(new Iap.Callback() {
            @Override
            public void onCall(String event, int rc, String order) {
            }
        });

        String strKey = "this.getString(R.string.base64EncodedPublicKey)";
        Iap.inst.InitBillData(this, strKey);
    }

    void buyPid(String pid) {
        // The second argument is always an empty string.
        Iap.inst.DoBilling(pid, "");
    }

    String getPrice(String pid) {
        // Returns the string from Iap.inst.GetIAPLocalInfo for this id unchanged.
        return Iap.inst.GetIAPLocalInfo(pid);
    }

    @Override
    protected void onDestroy() {
        // Iap.inst is released before the superclass tears the activity down.
        Iap.inst.onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Iap.inst sees each result first, and the superclass is called whichever way it answers.
        if (!Iap.inst.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
