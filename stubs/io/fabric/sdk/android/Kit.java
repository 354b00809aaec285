// Stand-in for the Fabric SDK's kit base type (what Fabric.with starts).
package io.fabric.sdk.android;

public abstract class Kit {
}
