// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is rebuilt here. A load succeeds
// at once and show displays nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
