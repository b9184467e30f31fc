/*
 * Stand-in for the ad SDK's com.facebook.ads.Ad (the SDK is not served here): the type that every
 * ad and every listener callback carries. No ad is ever served.
 */
package com.facebook.ads;

public interface Ad {
}
