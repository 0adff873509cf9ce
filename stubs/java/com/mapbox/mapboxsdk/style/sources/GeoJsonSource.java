/*
 * Stand-in for the Mapbox Maps SDK's GeoJsonSource (com.mapbox.mapboxsdk.style.sources). Own code,
 * written from this app's calls: new GeoJsonSource(id) and setGeoJson(feature); the feature uses the
 * real mapbox-sdk-geojson.
 */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;

/**
 * A source holding one GeoJSON feature (none at first).
 */
public class GeoJsonSource extends Source {

    private Feature feature;

    public GeoJsonSource(String id) {
        super(id);
    }

    public void setGeoJson(Feature feature) {
        this.feature = feature;
    }

    /**
     * @return the feature last set, or null
     */
    public Feature getGeoJson() {
        return feature;
    }
}
