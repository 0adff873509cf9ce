/*
 * Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions
 * (com.mapbox.mapboxsdk.location). Own code, written from this app's calls:
 * builder(context, style).useDefaultLocationEngine(true).build().
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * What LocationComponent.activateLocationComponent needs: a context and whether the default
 * location engine feeds the component.
 */
public final class LocationComponentActivationOptions {

    private final Context context;
    private final boolean useDefaultLocationEngine;

    private LocationComponentActivationOptions(Builder builder) {
        this.context = builder.context;
        this.useDefaultLocationEngine = builder.useDefaultLocationEngine;
    }

    @NonNull
    public static Builder builder(@NonNull Context context, @NonNull Style style) {
        return new Builder(context);
    }

    Context context() {
        return context;
    }

    boolean useDefaultLocationEngine() {
        return useDefaultLocationEngine;
    }

    public static final class Builder {

        private final Context context;
        private boolean useDefaultLocationEngine = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
            this.useDefaultLocationEngine = useDefaultLocationEngine;
            return this;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(this);
        }
    }
}
