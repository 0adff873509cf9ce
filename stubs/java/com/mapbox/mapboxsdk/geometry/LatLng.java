/*
 * Stand-in for the Mapbox Maps SDK's LatLng (com.mapbox.mapboxsdk.geometry). Own code, written from
 * this app's calls: new LatLng(latitude, longitude) and distanceTo, which is the great-circle
 * (haversine) distance in metres.
 */
package com.mapbox.mapboxsdk.geometry;

/**
 * A latitude and longitude in degrees.
 */
public class LatLng {

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the great-circle distance to the other point in metres (haversine formula)
     */
    public double distanceTo(LatLng other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(other.longitude - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
