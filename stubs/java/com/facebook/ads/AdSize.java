/*
 * Stand-in for the ad SDK's com.facebook.ads.AdSize: the banner size an AdView is made with.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
