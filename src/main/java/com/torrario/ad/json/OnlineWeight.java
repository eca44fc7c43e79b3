package com.torrario.ad.json;

/**
 * The online parameter online_weight: the weights of each kind of ad.
 */
public class OnlineWeight {
    /**
     * Each kind's weights are held separately; an unset kind stays null.
     */
    public Weight interstitial;
    public Weight vedio;
    public Weight banner;
    public Weight quit;
    public Weight nativead;
}
