package com.zenrefen.meditationmusic.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to the ads initialization call in SplashActivty.onCreate.
 */
public final class InitializationListener implements OnInitializationCompleteListener {
    // Nothing to do once the ads SDK has finished initializing.
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
