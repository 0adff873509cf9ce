/*
 * Stand-in for Mapbox Navigation's NavigationRoute (com.mapbox.services.android.navigation.v5.navigation,
 * not served). Own code, written from this app's calls:
 * NavigationRoute.builder(context).accessToken(t).origin(p).destination(p).build().getRoute(callback).
 * There is no directions service: the route is the straight line from origin to destination, a real
 * DirectionsRoute of mapbox-sdk-services whose distance is the great-circle length in metres and
 * whose geometry is that line as a precision-6 polyline. It is answered to the Retrofit callback on
 * the main looper, as Retrofit does.
 */
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A route request from an origin to a destination.
 */
public final class NavigationRoute {

    /** Polyline precision of the route geometry. */
    public static final int GEOMETRY_PRECISION = 6;

    private final Point origin;
    private final Point destination;

    private NavigationRoute(Builder builder) {
        this.origin = builder.origin;
        this.destination = builder.destination;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    /**
     * Answers the straight-line route to the callback from the main looper. Without an origin or a
     * destination it answers onFailure.
     */
    public void getRoute(Callback<DirectionsResponse> callback) {
        new StraightLineCall(origin, destination).enqueue(callback);
    }

    public static final class Builder {

        private Point origin;
        private Point destination;

        /** Kept for the real API's sake; no service is asked, so the token is not used. */
        public Builder accessToken(@NonNull String accessToken) {
            return this;
        }

        public Builder origin(@NonNull Point origin) {
            this.origin = origin;
            return this;
        }

        public Builder destination(@NonNull Point destination) {
            this.destination = destination;
            return this;
        }

        public NavigationRoute build() {
            return new NavigationRoute(this);
        }
    }

    /**
     * A Retrofit call whose answer is computed here instead of fetched. The app only enqueues it;
     * the rest of Call is not offered.
     */
    private static final class StraightLineCall implements Call<DirectionsResponse> {

        private final Point origin;
        private final Point destination;

        StraightLineCall(Point origin, Point destination) {
            this.origin = origin;
            this.destination = destination;
        }

        private DirectionsResponse straightLine() throws IOException {
            if (origin == null || destination == null) {
                throw new IOException("A route needs an origin and a destination");
            }
            double distance = new LatLng(origin.latitude(), origin.longitude())
                    .distanceTo(new LatLng(destination.latitude(), destination.longitude()));
            DirectionsRoute route = DirectionsRoute.builder()
                    .distance(distance)
                    .geometry(PolylineUtils.encode(Arrays.asList(origin, destination), GEOMETRY_PRECISION))
                    .build();
            // A mutable list: the response builder writes each route's index into it.
            List<DirectionsRoute> routes = new ArrayList<>();
            routes.add(route);
            return DirectionsResponse.builder()
                    .code("Ok")
                    .routes(routes)
                    .build();
        }

        @Override
        public Response<DirectionsResponse> execute() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void enqueue(final Callback<DirectionsResponse> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DirectionsResponse response;
                    try {
                        response = straightLine();
                    } catch (IOException e) {
                        callback.onFailure(StraightLineCall.this, e);
                        return;
                    }
                    callback.onResponse(StraightLineCall.this, Response.success(response));
                }
            });
        }

        @Override
        public boolean isExecuted() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void cancel() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isCanceled() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Call<DirectionsResponse> clone() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Request request() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Timeout timeout() {
            throw new UnsupportedOperationException();
        }
    }
}
