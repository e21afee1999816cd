// Stand-in for Google Mobile Ads' InterstitialAd, which is not served here: no ad ever fills
// unless a test calls fillNextLoadForTest(true) first.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private static boolean fillNextLoad;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Test hook: when true, the next loadAd (on any instance) succeeds; the flag is then cleared. */
    public static synchronized void fillNextLoadForTest(boolean fill) {
        fillNextLoad = fill;
    }

    private static synchronized boolean takeFill() {
        boolean fill = fillNextLoad;
        fillNextLoad = false;
        return fill;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = takeFill();
        if (adListener == null) {
            return;
        }
        if (loaded) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(3); // 3 = no fill
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad that the user closes at once: onAdOpened, then onAdClosed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
