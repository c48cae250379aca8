// Stand-in for Mapbox Navigation SDK RouteProgressState (not served).
package com.mapbox.navigation.base.trip.model;

/** How the trip stands against the active route. */
public enum RouteProgressState {
    /** The route has no legs to follow. */
    ROUTE_INVALID,
    /** A route is set and no location has been matched to it yet. */
    ROUTE_INITIALIZED,
    /** The location follows the route. */
    LOCATION_TRACKING,
    /** The location reached the last waypoint. */
    ROUTE_COMPLETE,
    /** The location is too far from the route line. */
    OFF_ROUTE,
    /** The location is too inaccurate to place on the route. */
    ROUTE_UNCERTAIN
}
