// Stand-in for the Mapbox Navigation SDK core (not served): only the members this app calls; routes and progress are computed here.
package com.mapbox.navigation.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.api.directions.v5.models.StepManeuver;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.base.trip.model.RouteProgressState;
import com.mapbox.navigation.core.directions.session.RoutesRequestCallback;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local navigation with no directions server or road data: a requested route runs straight
 * (great circle) between its coordinates, one leg per pair with a depart and an arrive step, timed
 * at an average speed for its profile. While the trip session runs, each location from the
 * device's LocationManager (GPS and network providers) is matched to the route line and the
 * progress is sent to the observers on the main thread.
 */
public class MapboxNavigation {
    /** Average speeds in m/s: 50 km/h driving, 15 km/h cycling, 5 km/h walking. */
    private static final double DRIVING_SPEED = 50 / 3.6;
    private static final double CYCLING_SPEED = 15 / 3.6;
    private static final double WALKING_SPEED = 5 / 3.6;
    /** The last waypoint counts as reached within this many metres. */
    private static final double ARRIVAL_METRES = 40;
    /** Farther than this from a straight-line route is off route; roads bend away from the line. */
    private static final double OFF_ROUTE_METRES = 250;
    /** A fix less accurate than this cannot be placed on the route. */
    private static final double UNCERTAIN_ACCURACY_METRES = 100;

    private final NavigationOptions options;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<RouteProgressObserver> progressObservers = new CopyOnWriteArrayList<>();
    private final LocationListener locationListener = this::onLocation;
    private List<DirectionsRoute> routes = Collections.emptyList();
    private boolean tripSessionStarted;
    private Location lastLocation;
    private RouteProgress routeProgress;

    public MapboxNavigation(NavigationOptions options) {
        this.options = options;
    }

    public static NavigationOptions.Builder defaultNavigationOptionsBuilder(Context context, String accessToken) {
        return new NavigationOptions.Builder(context).accessToken(accessToken);
    }

    /** Computes the route for the options' coordinates, makes it the active route and reports it on the main thread. */
    public void requestRoutes(RouteOptions routeOptions, RoutesRequestCallback callback) {
        main.post(() -> {
            if (routeOptions.coordinates().size() < 2) {
                callback.onRoutesRequestFailure(new IllegalArgumentException("A route needs at least two coordinates"), routeOptions);
                return;
            }
            List<DirectionsRoute> found = Collections.singletonList(buildRoute(routeOptions));
            setRoutes(found);
            callback.onRoutesReady(found);
        });
    }

    public void setRoutes(List<DirectionsRoute> routes) {
        this.routes = new ArrayList<>(routes);
        routeProgress = null;
        if (tripSessionStarted) routeInitialized();
    }

    /** A route just became active on a running trip: report it, then match the last known fix to it. */
    private void routeInitialized() {
        if (!tripSessionStarted || routes.isEmpty()) return;
        DirectionsRoute route = routes.get(0);
        if (route.legs() == null || route.legs().isEmpty()) {
            publish(new RouteProgress(RouteProgressState.ROUTE_INVALID, null, 0f, 0));
            return;
        }
        publish(new RouteProgress(RouteProgressState.ROUTE_INITIALIZED, new RouteLegProgress(route.legs().get(0).steps().get(0)),
                route.distance().floatValue(), route.duration()));
        if (lastLocation != null) onLocation(lastLocation);
    }

    public List<DirectionsRoute> getRoutes() {
        return new ArrayList<>(routes);
    }

    /** Starts following the device location; without location permission no fix arrives. */
    public void startTripSession() {
        if (tripSessionStarted) return;
        tripSessionStarted = true;
        LocationManager manager = (LocationManager) options.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            try {
                if (!manager.getAllProviders().contains(provider)) continue;
                manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (lastLocation == null || last.getTime() > lastLocation.getTime())) lastLocation = last;
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: that provider gives no fixes.
            }
        }
        main.post(this::routeInitialized);
    }

    public void stopTripSession() {
        if (!tripSessionStarted) return;
        tripSessionStarted = false;
        LocationManager manager = (LocationManager) options.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(locationListener);
    }

    /** The observer gets the latest progress at once if there is one, then every new one. */
    public void registerRouteProgressObserver(RouteProgressObserver observer) {
        progressObservers.add(observer);
        if (routeProgress != null) observer.onRouteProgressChanged(routeProgress);
    }

    public void unregisterRouteProgressObserver(RouteProgressObserver observer) {
        progressObservers.remove(observer);
    }

    public void onDestroy() {
        stopTripSession();
        progressObservers.clear();
        routes = Collections.emptyList();
        routeProgress = null;
    }

    private void publish(RouteProgress progress) {
        routeProgress = progress;
        for (RouteProgressObserver observer : progressObservers) observer.onRouteProgressChanged(progress);
    }

    private void onLocation(Location location) {
        lastLocation = location;
        if (!tripSessionStarted || routes.isEmpty() || routes.get(0).legs() == null || routes.get(0).legs().isEmpty()) return;
        DirectionsRoute route = routes.get(0);
        List<Point> line = PolylineUtils.decode(route.geometry(), precision(route.routeOptions()));
        Point here = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        Feature nearest = TurfMisc.nearestPointOnLine(here, line, TurfConstants.UNIT_METERS);
        int segment = nearest.getNumberProperty("index").intValue();
        double offRoute = nearest.getNumberProperty("dist").doubleValue();
        double along = TurfMeasurement.length(line.subList(0, segment + 1), TurfConstants.UNIT_METERS)
                + TurfMeasurement.distance(line.get(segment), (Point) nearest.geometry(), TurfConstants.UNIT_METERS);
        double total = route.distance();
        double remaining = Math.max(0, total - along);
        // Each leg ends at the next coordinate; find the leg the matched point lies on.
        List<RouteLeg> legs = route.legs();
        int leg = 0;
        for (double legEnd = legs.get(0).distance(); leg < legs.size() - 1 && along >= legEnd; legEnd += legs.get(leg).distance()) leg++;
        RouteProgressState state;
        if (location.hasAccuracy() && location.getAccuracy() > UNCERTAIN_ACCURACY_METRES) {
            state = RouteProgressState.ROUTE_UNCERTAIN;
        } else if (TurfMeasurement.distance(here, line.get(line.size() - 1), TurfConstants.UNIT_METERS) <= ARRIVAL_METRES) {
            state = RouteProgressState.ROUTE_COMPLETE;
            remaining = 0;
        } else if (offRoute > OFF_ROUTE_METRES) {
            state = RouteProgressState.OFF_ROUTE;
        } else {
            state = RouteProgressState.LOCATION_TRACKING;
        }
        List<LegStep> steps = legs.get(leg).steps();
        double duration = total > 0 ? route.duration() * remaining / total : 0;
        publish(new RouteProgress(state, new RouteLegProgress(steps.get(steps.size() - 1)), (float) remaining, duration));
    }

    private static int precision(RouteOptions routeOptions) {
        return routeOptions != null && "polyline".equals(routeOptions.geometries()) ? Constants.PRECISION_5 : Constants.PRECISION_6;
    }

    private static DirectionsRoute buildRoute(RouteOptions routeOptions) {
        String profile = routeOptions.profile();
        double speed = profile.startsWith("walking") ? WALKING_SPEED : profile.startsWith("cycling") ? CYCLING_SPEED : DRIVING_SPEED;
        String mode = profile.startsWith("walking") ? "walking" : profile.startsWith("cycling") ? "cycling" : "driving";
        int precision = precision(routeOptions);
        List<Point> coordinates = routeOptions.coordinates();
        List<RouteLeg> legs = new ArrayList<>();
        double total = 0;
        for (int i = 0; i + 1 < coordinates.size(); i++) {
            Point from = coordinates.get(i);
            Point to = coordinates.get(i + 1);
            double distance = TurfMeasurement.distance(from, to, TurfConstants.UNIT_METERS);
            double bearing = (TurfMeasurement.bearing(from, to) + 360) % 360;
            boolean last = i + 2 == coordinates.size();
            LegStep depart = step(mode, from, StepManeuver.DEPART, "Head " + compass(bearing), bearing, distance, distance / speed,
                    PolylineUtils.encode(Arrays.asList(from, to), precision));
            LegStep arrive = step(mode, to, StepManeuver.ARRIVE, last ? "You have arrived at your destination" : "You have arrived at waypoint " + (i + 1),
                    bearing, 0, 0, PolylineUtils.encode(Arrays.asList(to, to), precision));
            legs.add(RouteLeg.builder().distance(distance).duration(distance / speed).summary("").steps(Arrays.asList(depart, arrive)).build());
            total += distance;
        }
        return DirectionsRoute.builder()
                .distance(total)
                .duration(total / speed)
                .weight(total / speed)
                .weightName("auto")
                .geometry(PolylineUtils.encode(coordinates, precision))
                .legs(legs)
                .routeOptions(routeOptions)
                .voiceLanguage(routeOptions.language())
                .build();
    }

    private static LegStep step(String mode, Point at, String type, String instruction, double bearing, double distance, double duration, String geometry) {
        StepManeuver maneuver = StepManeuver.builder()
                .rawLocation(new double[]{at.longitude(), at.latitude()})
                .type(type)
                .instruction(instruction)
                .bearingBefore(StepManeuver.DEPART.equals(type) ? 0 : bearing)
                .bearingAfter(StepManeuver.DEPART.equals(type) ? bearing : 0)
                .build();
        return LegStep.builder().distance(distance).duration(duration).weight(duration).mode(mode)
                .geometry(geometry).maneuver(maneuver).name("").drivingSide("right").build();
    }

    private static String compass(double bearing) {
        String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return names[(int) Math.round(bearing / 45) % 8];
    }
}
