/*
 * Stand-in for the ad SDK's com.facebook.ads.AdView: a banner view that the app adds to its
 * layout. No ad is ever served here, so loadAd leaves it empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
