/*
 * Stand-in for the Mapbox Maps SDK's Style (com.mapbox.mapboxsdk.maps). Own code, written from this
 * app's calls: the OnStyleLoaded callback of MapboxMap.setStyle, addImage, addSource, addLayer and
 * getSourceAs. It only keeps the sources, which getSourceAs answers; nothing is rendered.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A loaded map style: the sources added to it, by id.
 */
public class Style {

    private final Map<String, Source> sources = new LinkedHashMap<>();

    public void addImage(@NonNull String name, @NonNull Bitmap image) {
    }

    public void addSource(@NonNull Source source) {
        sources.put(source.getId(), source);
    }

    /**
     * @return the source with this id cast to the caller's type, or null if there is none
     */
    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(@NonNull String sourceId) {
        return (T) sources.get(sourceId);
    }

    public void addLayer(@NonNull Layer layer) {
    }

    /**
     * Called once the style given to MapboxMap.setStyle is loaded.
     */
    public interface OnStyleLoaded {

        void onStyleLoaded(@NonNull Style style);
    }
}
