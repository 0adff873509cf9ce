/*
 * Stand-in for Fabric's entry point (io.fabric.sdk.android, not served). Written from
 * SplashActivity's one call, Fabric.with(context, new Crashlytics()). The crash-reporting service
 * behind it can't be had; crash reports go through ACRA (MainApplication). This only keeps the
 * kits it was given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
