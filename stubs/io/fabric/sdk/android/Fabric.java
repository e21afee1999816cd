// Stand-in for Fabric, which is not served here: it only remembers the instance handed to with().
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static volatile Fabric instance;

    private Fabric() {
    }

    public static Fabric with(Fabric fabric) {
        instance = fabric;
        return fabric;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
