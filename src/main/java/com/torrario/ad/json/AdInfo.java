package com.torrario.ad.json;

/**
 * An entry of the ads list: the network name and its ids.
 */
public class AdInfo {
    public String ad;
    /**
     * A field left unset stays null.
     */
    public String appid;
    public String id1;
    public String id2;
    public String id3;
}
