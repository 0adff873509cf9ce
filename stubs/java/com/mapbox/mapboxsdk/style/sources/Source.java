/*
 * Stand-in for the Mapbox Maps SDK's Source base class (com.mapbox.mapboxsdk.style.sources), what
 * Style.addSource takes and Style.getSourceAs answers. Own code, written from this app's calls.
 */
package com.mapbox.mapboxsdk.style.sources;

/**
 * A style source, known by its id.
 */
public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
