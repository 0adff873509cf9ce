/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android, not served): the type of what Fabric.with
 * takes (here only Crashlytics).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
