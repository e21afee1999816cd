// Stand-in for Fabric's Kit, which is not served here.
package io.fabric.sdk.android;

public abstract class Kit {
}
