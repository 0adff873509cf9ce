/*
 * Stand-in for Fabric's entry point (io.fabric.sdk.android, not served). Written from
 * SplashActivity's one call, Fabric.with(context, new Crashlytics()). The crash-reporting service
 * behind it can't be had; crash reports go through ACRA (MainApplication). This does nothing with
 * the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
