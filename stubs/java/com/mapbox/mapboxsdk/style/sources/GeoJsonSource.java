/*
 * Stand-in for the Mapbox Maps SDK's GeoJsonSource (com.mapbox.mapboxsdk.style.sources). Own code,
 * written from this app's calls: new GeoJsonSource(id) and setGeoJson(feature); the feature uses the
 * real mapbox-sdk-geojson.
 */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;

/**
 * A source for one GeoJSON feature; nothing is drawn, so the feature is not kept.
 */
public class GeoJsonSource extends Source {

    public GeoJsonSource(String id) {
        super(id);
    }

    public void setGeoJson(Feature feature) {
    }
}
