// Stand-in for play-services-maps GoogleMap (needs Google Play services, not on this host): only the members this app calls.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: holds the markers, circles, lines and camera the app puts on it, keeps the
 * camera inside the zoom range and target bounds, and calls the camera, click and info window
 * listeners on the main thread as the camera moves or the view is tapped or dragged.
 */
public final class GoogleMap {
    private static final float MARKER_SIZE_DP = 48f;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> shapes = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private LatLngBounds targetBounds;
    private boolean myLocationEnabled;
    private MapStyleOptions style;
    private Marker infoWindowMarker;
    private View infoWindow;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        shapes.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        shapes.add(polyline);
        return polyline;
    }

    /** The markers now on the map, in the order they were added (read by tests). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Called by Marker, Circle and Polyline.remove(). */
    public void removeOverlay(Object overlay) {
        if (overlay == infoWindowMarker) setInfoWindowShown(infoWindowMarker, false);
        markers.remove(overlay);
        shapes.remove(overlay);
    }

    /**
     * Called by Marker.showInfoWindow / hideInfoWindow. Like the real map, the window is a still
     * image of the adapter's view (or of the title), placed above the marker; a tap on it reaches
     * the info window click listener.
     */
    public void setInfoWindowShown(Marker marker, boolean shown) {
        if (!shown) {
            if (marker == infoWindowMarker) {
                view.removeView(infoWindow);
                infoWindowMarker = null;
                infoWindow = null;
            }
            return;
        }
        if (infoWindowMarker != null) setInfoWindowShown(infoWindowMarker, false);
        View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (content == null && infoWindowAdapter != null) content = infoWindowAdapter.getInfoContents(marker);
        if (content == null && marker.getTitle() != null && !marker.getTitle().isEmpty()) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(0xffffffff);
            content = title;
        }
        if (content == null) return;
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, content.getMeasuredWidth());
        int height = Math.max(1, content.getMeasuredHeight());
        content.layout(0, 0, width, height);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(image));
        ImageView window = new ImageView(view.getContext());
        window.setImageBitmap(image);
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        infoWindowMarker = marker;
        infoWindow = window;
        view.addView(window, width, height);
        placeInfoWindow();
    }

    private void placeInfoWindow() {
        Point at = getProjection().toScreenLocation(infoWindowMarker.getPosition());
        infoWindow.setTranslationX(at.x - infoWindow.getLayoutParams().width / 2f);
        infoWindow.setTranslationY(at.y - infoWindow.getLayoutParams().height - MARKER_SIZE_DP * view.getResources().getDisplayMetrics().density);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.change.apply(camera), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The stand-in does not animate: the camera is set at once and the callback finishes next. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(update.change.apply(camera), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    private void moveTo(CameraPosition position, int reason, CancelableCallback callback) {
        camera = constrain(position);
        main.post(() -> {
            if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (callback != null) callback.onFinish();
            if (reason != OnCameraMoveStartedListener.REASON_GESTURE) cameraIdle();
        });
    }

    private void cameraIdle() {
        if (infoWindowMarker != null) placeInfoWindow();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    private CameraPosition constrain(CameraPosition position) {
        LatLng target = position.target;
        if (targetBounds != null && !targetBounds.contains(target)) {
            double latitude = Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude));
            double longitude = target.longitude;
            if (!targetBounds.contains(new LatLng(latitude, longitude))) {
                double toWest = ((targetBounds.southwest.longitude - longitude) % 360 + 360) % 360;
                double toEast = ((longitude - targetBounds.northeast.longitude) % 360 + 360) % 360;
                longitude = toWest < toEast ? targetBounds.southwest.longitude : targetBounds.northeast.longitude;
            }
            target = new LatLng(latitude, longitude);
        }
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        return new CameraPosition(target, zoom, position.tilt, position.bearing);
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        if (maxZoom < minZoom) maxZoom = minZoom;
        camera = constrain(camera);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        if (minZoom > maxZoom) minZoom = maxZoom;
        camera = constrain(camera);
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
        camera = constrain(camera);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A tap on the view at (x, y): the top marker there gets it, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        float half = MARKER_SIZE_DP * view.getResources().getDisplayMetrics().density / 2f;
        Marker hit = null;
        for (Marker marker : markers) {
            Point at = projection.toScreenLocation(marker.getPosition());
            // The icon stands above its point (anchor at the bottom centre).
            if (Math.abs(x - at.x) <= half && y <= at.y && y >= at.y - 2 * half
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
                hit.showInfoWindow();
            }
        } else {
            if (infoWindowMarker != null) setInfoWindowShown(infoWindowMarker, false);
            if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** A drag by (dx, dy) pixels pans the camera; false when gestures are off. */
    boolean drag(float dx, float dy, boolean first) {
        if (!uiSettings.gesturesEnabled) return false;
        Projection projection = getProjection();
        LatLng target = projection.fromScreenLocation(new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy)));
        camera = constrain(CameraPosition.builder(camera).target(target).build());
        if (first && cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        return true;
    }

    void dragEnded() {
        cameraIdle();
    }

    /** Called with the map point that was tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Return true to consume the click, false for the default (centre on the marker, show its info window). */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Called when a marker's info window is tapped. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Called when the camera has stopped moving. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Called while the camera moves. */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** Called when the camera starts moving, with why. */
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /** Supplies the view shown for a marker's info window. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told when an animateCamera call ends. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
