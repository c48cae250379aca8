// Stand-in for Mapbox Navigation SDK RouteProgress (not served): only the members this app calls.
package com.mapbox.navigation.base.trip.model;

/** Progress along the active route, as reported to RouteProgressObservers. */
public final class RouteProgress {
    private final RouteProgressState currentState;
    private final RouteLegProgress currentLegProgress;
    private final float distanceRemaining;
    private final double durationRemaining;

    public RouteProgress(RouteProgressState currentState, RouteLegProgress currentLegProgress, float distanceRemaining,
                         double durationRemaining) {
        this.currentState = currentState;
        this.currentLegProgress = currentLegProgress;
        this.distanceRemaining = distanceRemaining;
        this.durationRemaining = durationRemaining;
    }

    public RouteProgressState getCurrentState() {
        return currentState;
    }

    public RouteLegProgress getCurrentLegProgress() {
        return currentLegProgress;
    }

    /** Metres left to the end of the route. */
    public float getDistanceRemaining() {
        return distanceRemaining;
    }

    /** Seconds left to the end of the route. */
    public double getDurationRemaining() {
        return durationRemaining;
    }
}
