package com.zenrefen.meditationmusic.activity;

import e.e.b.a.a.q.b;
import e.e.b.a.a.q.c;

/**
 * Passed to the ads initialization call in SplashActivty.onCreate.
 */
public final class InitializationListener implements c {
    // Nothing to do once the ads SDK has finished initializing.
    public void a(b initializationStatus) {
    }
}
