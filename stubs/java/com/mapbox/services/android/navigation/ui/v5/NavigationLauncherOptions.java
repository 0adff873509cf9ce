/*
 * Stand-in for Mapbox Navigation's NavigationLauncherOptions (com.mapbox.services.android.navigation.ui.v5,
 * not served). Own code, written from this app's calls:
 * builder().directionsRoute(route).shouldSimulateRoute(b).build().
 */
package com.mapbox.services.android.navigation.ui.v5;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

/**
 * What NavigationLauncher.startNavigation navigates: the route (simulation is not offered).
 */
public final class NavigationLauncherOptions {

    private final DirectionsRoute directionsRoute;

    private NavigationLauncherOptions(Builder builder) {
        this.directionsRoute = builder.directionsRoute;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DirectionsRoute directionsRoute() {
        return directionsRoute;
    }

    public static final class Builder {

        private DirectionsRoute directionsRoute;

        public Builder directionsRoute(DirectionsRoute directionsRoute) {
            this.directionsRoute = directionsRoute;
            return this;
        }

        public Builder shouldSimulateRoute(boolean shouldSimulateRoute) {
            return this;
        }

        public NavigationLauncherOptions build() {
            return new NavigationLauncherOptions(this);
        }
    }
}
