/*
 * Stand-in for Crashlytics (com.crashlytics.android, not served), a hosted crash-reporting service
 * that can't be had here. Written from SplashActivity, which only hands a new instance to
 * Fabric.with; it reports nothing (ACRA, set up in MainApplication, reports crashes).
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
