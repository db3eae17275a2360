// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the map's state. It
// keeps markers, polylines, the camera and listeners; nothing is drawn but info windows, which are
// views laid over the map view. Camera listeners hear of each move on the main looper, as a
// renderer reports them after its next frame.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Map<Marker, View> infoWindows = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM, 0f, 0f);
    private ViewGroup host;
    private boolean destroyed;

    private OnCameraChangeListener cameraChangeListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private InfoWindowAdapter infoWindowAdapter;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private boolean trafficEnabled;
    private boolean poisEnabled = true;
    private boolean building3dEffectEnabled = true;
    private float mapFrameRate = 60f;

    TencentMap() {
    }

    /** Binds the map to the view that shows it (its size frames the camera). */
    void attach(ViewGroup host) {
        this.host = host;
        this.destroyed = false;
    }

    void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        setMyLocationEnabled(false);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
    }

    /** Called by Polyline.remove(). */
    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public void clearAllOverlays() {
        for (Marker marker : new ArrayList<>(markers)) {
            hideInfoWindow(marker);
        }
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        final CameraPosition moved = camera;
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            for (Map.Entry<Marker, View> window : infoWindows.entrySet()) {
                place(window.getValue(), window.getKey().getPosition());
            }
            OnCameraChangeListener listener = cameraChangeListener;
            if (listener != null) {
                listener.onCameraChange(moved);
                listener.onCameraChangeFinished(moved);
            }
        });
    }

    /** Nothing is drawn, so there are no frames to animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        this.polylineClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Called by Marker.showInfoWindow(): asks the adapter for the window view and lays it over the
     *  map view, its bottom centre on the marker. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(marker);
        if (infoWindowAdapter == null || host == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        infoWindows.put(marker, window);
        host.addView(window, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place(window, marker.getPosition());
    }

    /** Called by Marker.hideInfoWindow(). */
    public void hideInfoWindow(Marker marker) {
        View window = infoWindows.remove(marker);
        if (window != null && host != null) {
            host.removeView(window);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setPoisEnabled(boolean enabled) {
        this.poisEnabled = enabled;
    }

    public void setBuilding3dEffectEnable(boolean enabled) {
        this.building3dEffectEnabled = enabled;
    }

    public void setMapFrameRate(float fps) {
        this.mapFrameRate = fps;
    }

    public void setLocationSource(LocationSource source) {
        boolean wasEnabled = myLocationEnabled;
        setMyLocationEnabled(false);
        this.locationSource = source;
        setMyLocationEnabled(wasEnabled);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Turning the my-location layer on activates the location source; off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> myLocation = location);
        } else {
            locationSource.deactivate();
        }
    }

    private int width() {
        return host != null ? host.getWidth() : 0;
    }

    private int height() {
        return host != null ? host.getHeight() : 0;
    }

    private void place(View window, LatLng position) {
        if (position == null) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        double world = CameraUpdate.worldSize(camera.zoom);
        double px = (CameraUpdate.x(position.longitude) - CameraUpdate.x(camera.target.longitude)) * world
                + width() / 2.0;
        double py = (CameraUpdate.y(position.latitude) - CameraUpdate.y(camera.target.latitude)) * world
                + height() / 2.0;
        window.setTranslationX((float) (px - window.getMeasuredWidth() / 2.0));
        window.setTranslationY((float) (py - window.getMeasuredHeight()));
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
