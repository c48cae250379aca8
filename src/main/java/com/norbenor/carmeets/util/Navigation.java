package com.norbenor.carmeets.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.navigation.core.MapboxNavigation;
import com.mapbox.navigation.core.MapboxNavigationProvider;
import com.mapbox.navigation.core.directions.session.RoutesRequestCallback;
import com.norbenor.carmeets.service.DriveService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's turn-by-turn navigation: requests driving routes and runs the trip session that
 * reports route progress. The last route found during a drive is kept under that drive's channel
 * name, so a reopened drive screen can draw it again.
 */
public class Navigation {

    private static final String PROFILE_DRIVING = "driving";
    private static final String GEOMETRY_PRECISION_6 = "polyline6";

    private static Navigation sInstance;

    private final MapboxNavigation mMapboxNavigation;
    private final Map<String, List<LatLng>> mRoutes = new HashMap<>();

    public Navigation(Context context) {
        mMapboxNavigation = MapboxNavigationProvider.create(
                MapboxNavigation.defaultNavigationOptionsBuilder(context, "").build());
        sInstance = this;
    }

    public static Navigation getInstance() {
        return sInstance;
    }

    /**
     * The route kept for the drive channel, or null.
     */
    public List<LatLng> getRoute(String channelName) {
        return mRoutes.get(channelName);
    }

    /**
     * Asks for a driving route through the points, in order. The first route found becomes the
     * active one and, during a drive, is kept for that drive's channel.
     */
    public void requestRoute(List<Point> points, RoutesRequestCallback callback) {
        RouteOptions options = RouteOptions.builder()
                .baseUrl("")
                .user("")
                .accessToken("")
                .requestUuid(UUID.randomUUID().toString())
                .profile(PROFILE_DRIVING)
                .geometries(GEOMETRY_PRECISION_6)
                .coordinates(points)
                .build();
        mMapboxNavigation.requestRoutes(options, new RoutesRequestCallback() {
            @Override
            public void onRoutesReady(List<? extends DirectionsRoute> routes) {
                if (!routes.isEmpty() && DriveService.getInstance() != null && DriveService.getInstance().getDriveChannel() != null) {
                    List<LatLng> route = new ArrayList<>();
                    for (Point point : PolylineUtils.decode(routes.get(0).geometry(), 6)) {
                        route.add(new LatLng(point.latitude(), point.longitude()));
                    }
                    mRoutes.put(DriveService.getInstance().getDriveChannel().name, route);
                }
                callback.onRoutesReady(routes);
            }

            @Override
            public void onRoutesRequestFailure(Throwable throwable, RouteOptions routeOptions) {
                Logger.e("Route request failed: " + throwable.getMessage());
                callback.onRoutesRequestFailure(throwable, routeOptions);
            }

            @Override
            public void onRoutesRequestCanceled(RouteOptions routeOptions) {
                callback.onRoutesRequestCanceled(routeOptions);
            }
        });
    }

    /**
     * Starts following the device along the active route; progress goes to the observers
     * registered on MapboxNavigationProvider.retrieve().
     */
    public void startNavigation() {
        mMapboxNavigation.startTripSession();
    }

    public void stopNavigation() {
        mMapboxNavigation.stopTripSession();
    }
}
