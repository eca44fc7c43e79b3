package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize: a width and height in dp; a negative side takes the whole space
 * the parent offers.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * The height is fixed at 50 dp in this stub; AdMob's SMART_BANNER sets its height from the
     * screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
