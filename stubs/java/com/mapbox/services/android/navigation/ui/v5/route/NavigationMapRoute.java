/*
 * Stand-in for Mapbox Navigation's NavigationMapRoute (com.mapbox.services.android.navigation.ui.v5.route,
 * not served). Own code, written from this app's calls: new NavigationMapRoute(null, mapView,
 * mapboxMap, styleRes), addRoute and removeRoute. Nothing is drawn.
 */
package com.mapbox.services.android.navigation.ui.v5.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * The route line on a map.
 */
public class NavigationMapRoute {

    /**
     * @param navigation a navigation session to follow; this app passes null and the stand-in does
     *                   not use it; nor does it use the map, the view or the style
     */
    public NavigationMapRoute(@Nullable Object navigation, @NonNull MapView mapView,
                              @NonNull MapboxMap mapboxMap, @StyleRes int styleRes) {
    }

    /**
     * Shows this route, in place of any shown before.
     */
    public void addRoute(DirectionsRoute route) {
    }

    /**
     * Takes the shown route off the map.
     */
    public void removeRoute() {
    }
}
