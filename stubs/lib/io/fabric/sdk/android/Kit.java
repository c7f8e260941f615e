// Stand-in for the Fabric SDK (crash-report service, not served): a kit that Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
