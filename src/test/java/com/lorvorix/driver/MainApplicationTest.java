/*
 * Checks that the test application is MainApplication, that its static context is that same
 * object, that ACRA is initialised, and that the splash screen builds with its loading view bound.
 */
package com.lorvorix.driver;

import org.acra.ACRA;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainApplicationTest extends AppTest {

    @Test
    public void crashReportingIsSetUpAtStart() {
        assertTrue(app instanceof MainApplication);
        assertSame(app, MainApplication.getContext());
        assertTrue(ACRA.isInitialised());
        // The splash hands Crashlytics to Fabric first, then inflates and binds its layout.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.tv_loading);
    }
}
