// Stand-in for Google Mobile Ads' AdLoader, which is not served here: loads never fill (the
// AdListener gets onAdFailedToLoad(3)) unless a test hands in an ad with fillNextLoadForTest.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private static UnifiedNativeAd nextAd;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /** Test hook: the next loadAd (on any loader) delivers this ad; null clears it. */
    public static synchronized void fillNextLoadForTest(UnifiedNativeAd ad) {
        nextAd = ad;
    }

    private static synchronized UnifiedNativeAd takeAd() {
        UnifiedNativeAd ad = nextAd;
        nextAd = null;
        return ad;
    }

    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad = takeAd();
        if (ad != null && nativeListener != null) {
            nativeListener.onUnifiedNativeAdLoaded(ad);
        } else if (adListener != null) {
            adListener.onAdFailedToLoad(3); // 3 = no fill
        }
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
