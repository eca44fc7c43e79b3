package com.torrario.ad.json;

/**
 * One kind of ad's weights: ads_weight lists the networks in order with their weights; op and ad
 * split interstitials between op content and networks.
 */
public class Weight {
    /**
     * Networks keep the order given.
     */
    public AdsWeight[] ads_weight;
    public int op;
    public int ad;

    public static class AdsWeight {
        public String id;
        public int weight;
    }
}
