/*
 * Stand-in for the ad SDK's com.facebook.ads.AdError: the error an ad load reports. Here every
 * load reports NO_FILL, since no ad is ever served.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
