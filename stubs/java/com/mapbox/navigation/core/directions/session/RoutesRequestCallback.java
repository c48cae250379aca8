// Stand-in for Mapbox Navigation SDK RoutesRequestCallback (not served).
package com.mapbox.navigation.core.directions.session;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;

import java.util.List;

/** Told, on the main thread, how a MapboxNavigation.requestRoutes call ended. */
public interface RoutesRequestCallback {
    void onRoutesReady(List<? extends DirectionsRoute> routes);

    void onRoutesRequestFailure(Throwable throwable, RouteOptions routeOptions);

    void onRoutesRequestCanceled(RouteOptions routeOptions);
}
