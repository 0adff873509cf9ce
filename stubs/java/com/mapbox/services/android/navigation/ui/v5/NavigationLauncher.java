/*
 * Stand-in for Mapbox Navigation's NavigationLauncher (com.mapbox.services.android.navigation.ui.v5,
 * not served). Own code, written from this app's call: startNavigation(activity, options). There is
 * no navigation screen: the route's destination (the last point of its geometry, a precision-6
 * polyline as NavigationRoute makes it) is handed to the device's navigation app with
 * ACTION_VIEW on "geo:lat,lng?q=lat,lng". Simulation is not offered.
 */
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;

import java.util.List;
import java.util.Locale;

public final class NavigationLauncher {

    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        List<Point> line = PolylineUtils.decode(options.directionsRoute().geometry(),
                NavigationRoute.GEOMETRY_PRECISION);
        Point destination = line.get(line.size() - 1);
        String latLng = String.format(Locale.US, "%.6f,%.6f", destination.latitude(), destination.longitude());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng)));
    }
}
