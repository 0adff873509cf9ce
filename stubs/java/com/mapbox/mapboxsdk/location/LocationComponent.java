/*
 * Stand-in for the Mapbox Maps SDK's LocationComponent (com.mapbox.mapboxsdk.location). Own code,
 * written from this app's calls: activateLocationComponent, setLocationComponentEnabled,
 * setCameraMode, setRenderMode, forceLocationUpdate and getLastKnownLocation. The location comes
 * from the default location engine of the real mapbox-android-core
 * (LocationEngineProvider.getBestLocationEngine) or from forceLocationUpdate, whichever came last.
 * Nothing is drawn.
 */
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineResult;

/**
 * The user's location on the map: the last location (the modes the caller sets are not kept).
 */
public final class LocationComponent {

    private LocationEngine locationEngine;
    private boolean activated;
    /** The location getLastKnownLocation answers. */
    private Location lastLocation;
    /** The engine's location seen last, so a fix the engine already gave does not override a forced one. */
    private Location lastEngineLocation;

    private final LocationEngineCallback<LocationEngineResult> lastLocationCallback =
            new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    Location location = result.getLastLocation();
                    if (location != null && !sameFix(location, lastEngineLocation)) {
                        lastEngineLocation = location;
                        lastLocation = location;
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    // No fix yet: the last location stays as it is.
                }
            };

    /**
     * Activates the component; with the default engine, its location comes from mapbox-android-core.
     */
    public void activateLocationComponent(@NonNull LocationComponentActivationOptions options) {
        if (options.useDefaultLocationEngine()) {
            locationEngine = LocationEngineProvider.getBestLocationEngine(options.context());
        }
        activated = true;
    }

    public void setLocationComponentEnabled(boolean enabled) {
    }

    public void setCameraMode(int cameraMode) {
    }

    public void setRenderMode(int renderMode) {
    }

    /**
     * Shows this location as the user's location; it is the last known location until the engine
     * has a new fix.
     */
    public void forceLocationUpdate(@Nullable Location location) {
        lastLocation = location;
    }

    /**
     * @return the newer of the engine's last fix and the forced location, or null if there is none.
     * The engine is asked only once the component is activated.
     */
    @Nullable
    public Location getLastKnownLocation() {
        if (activated && locationEngine != null) {
            locationEngine.getLastLocation(lastLocationCallback);
        }
        return lastLocation;
    }

    private static boolean sameFix(Location a, Location b) {
        return b != null
                && a.getTime() == b.getTime()
                && a.getLatitude() == b.getLatitude()
                && a.getLongitude() == b.getLongitude();
    }
}
