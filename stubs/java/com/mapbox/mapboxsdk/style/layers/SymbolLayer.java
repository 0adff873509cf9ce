/*
 * Stand-in for the Mapbox Maps SDK's SymbolLayer (com.mapbox.mapboxsdk.style.layers). Own code,
 * written from this app's calls: new SymbolLayer(layerId, sourceId) and withProperties.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * A layer that shows an icon at each feature of its source.
 */
public class SymbolLayer extends Layer {

    public SymbolLayer(String layerId, String sourceId) {
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        return this;
    }
}
