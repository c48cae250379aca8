// Stand-in for Mapbox Navigation SDK RouteLegProgress (not served): only the members this app calls.
package com.mapbox.navigation.base.trip.model;

import com.mapbox.api.directions.v5.models.LegStep;

/** Progress along the current leg of the route. */
public final class RouteLegProgress {
    private final LegStep upcomingStep;

    public RouteLegProgress(LegStep upcomingStep) {
        this.upcomingStep = upcomingStep;
    }

    /** The next maneuver ahead. */
    public LegStep getUpcomingStep() {
        return upcomingStep;
    }
}
