package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize: a banner as wide as its parent allows, of a
 * height in dp.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
