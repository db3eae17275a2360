/*
 * Draws traffic-light markers for the active route on the map and shows or hides them as the zoom
 * level changes. The three listener objects from getListeners feed night-mode, camera moves and
 * route events into the overlay. At zoom 14 or more it either schedules marker creation or
 * re-shows existing markers; below 14 it hides them. Camera-driven updates are throttled to one
 * per 400 ms. A forced zoom update from the route listener pauses further updates until the route
 * is reset or recalculated. All marker work goes through the main looper or the listener
 * callbacks.
 */
package com.tencent.map.navi.overlay;

import navi.util.BitmapLoader;
import navi.util.NaviUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.data.TrafficLight;
import com.tencent.map.navi.component.NaviCameraListener;
import com.tencent.map.navi.component.NaviComponent;
import com.tencent.map.navi.component.NaviRouteListener;
import com.tencent.map.navi.component.NaviStateListener;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TrafficLightOverlay extends NaviComponent {

    private final MapView mapView;
    private final Context appContext;
    private String routeId;
    private ArrayList<NaviComponent> listeners;
    private boolean overview = false;
    private long lastUpdateTime = 0L;
    private boolean updatesPaused = false;
    private Handler handler;

    /**
     * Starts at 17 so that routes set before any camera event still pass the 14 threshold and get
     * their markers scheduled.
     */
    private float zoomLevel = 17.0F;

    private final ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Short-circuit flag for showMarkers and hideMarkers, so it must match the markers' real
     * visibility; addTrafficLights and clearMarkers keep it in step.
     */
    private boolean markersVisible = false;

    /**
     * Holds a copy of the last route list; the delayed task looks up the route by id here when it
     * runs.
     */
    private final List<Route> routes = new ArrayList<>(5);

    /**
     * Static, so a night-mode change made through one overlay's listener affects icons built by
     * every instance, and only for markers created afterwards.
     */
    private static boolean nightMode;

    public TrafficLightOverlay(MapView mapView, Context context) {
        this.mapView = mapView;
        this.appContext = context.getApplicationContext();
    }

    /**
     * Does nothing when the markers are already hidden, so repeated low-zoom camera moves cost
     * nothing.
     */
    private void hideMarkers() {
        if (!this.markersVisible) {
            return;
        }
        for (Marker m : this.markers) {
            m.setVisible(false);
        }
        this.markersVisible = false;
    }

    /**
     * Drops any queued marker task and the handler itself, so a later schedule creates a fresh
     * main-looper handler.
     */
    private void cancelPendingUpdate() {
        Handler h = this.handler;
        if (h != null) {
            h.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    private void showMarkers() {
        if (this.markersVisible) {
            return;
        }
        for (Marker m : this.markers) {
            m.setVisible(true);
        }
        this.markersVisible = true;
    }

    /**
     * Removes markers from the map, not just from the list; the flag is reset even when the list
     * was already empty.
     */
    private void clearMarkers() {
        if (!this.markers.isEmpty()) {
            for (Marker m : this.markers) {
                m.remove();
            }
            this.markers.clear();
        }
        this.markersVisible = false;
    }

    private void setOverview(boolean overview) {
        if (this.overview != overview) {
            this.overview = overview;
        }
    }

    /**
     * Each call replaces any task still pending, so within a 30 ms burst only the last route id is
     * drawn. The task runs on the main thread. If no stored route has that id, no markers are
     * added.
     */
    private void scheduleTrafficLights(final String routeId) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Route r : routes) {
                    if (routeId != null && routeId.equals(r.getRouteId())) {
                        // Only the first route whose id matches is used.
                        addTrafficLights(r.trafficLights);
                        break;
                    }
                }
            }
        }, 30L);
    }

    /**
     * Built once on first call; later calls return the same three listeners.
     */
    public ArrayList<NaviComponent> getListeners() {
        if (listeners == null) {
            listeners = new ArrayList<>(3);
            listeners.add(new LayerStateListener());
            listeners.add(new CameraEventListener());
            listeners.add(new RouteEventListener());
        }
        return listeners;
    }

    /**
     * A non-immediate call within 400 ms of the last accepted one is dropped; for example, calls
     * at 0 and 250 ms keep only the first, and one at 450 ms proceeds. A zoom of zero or less
     * means the current camera zoom is read instead.
     */
    public void updateForZoom(boolean immediate, float zoom) {
        if (this.updatesPaused) {
            return;
        }
        if (!immediate && System.currentTimeMillis() - this.lastUpdateTime < 400L) {
            return;
        }
        this.lastUpdateTime = System.currentTimeMillis();
        if (zoom > 0.0F) {
            this.zoomLevel = zoom;
        } else {
            this.zoomLevel = mapView.getMap().getCameraPosition().zoom;
        }

        // New markers are scheduled only when none exist yet and a route id and routes are known;
        // otherwise existing markers are re-shown. For example, zoom 15 with markers already drawn
        // only shows them, and zoom 13 hides them.
        if (this.zoomLevel >= 14.0F && this.canShowMarkers()) {
            this.scheduleTrafficLights(this.routeId);
        } else if (this.zoomLevel >= 14.0F) {
            this.showMarkers();
        } else {
            this.hideMarkers();
        }
    }

    private void onCameraChanged(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        updateForZoom(false, cameraPosition.zoom);
    }

    private void resetMarkers() {
        this.clearMarkers();
    }

    /**
     * Old markers are removed first so that no lights from the previous route remain. A null list
     * keeps the previous routes but still switches the route id.
     */
    private void setRoutes(List<Route> routes, String routeId) {
        this.clearMarkers();
        this.routeId = routeId;
        if (routes != null) {
            this.routes.clear();
            this.routes.addAll(routes);
        }
        // Below zoom 14 nothing is built here; markers appear on the next update that reaches 14,
        // through canShowMarkers.
        if (this.zoomLevel >= 14.0F) {
            this.scheduleTrafficLights(routeId);
        }
    }

    /**
     * Same as setRoutes but keeps the stored routes and only switches which one is drawn.
     */
    private void setRouteId(String routeId) {
        this.clearMarkers();
        this.routeId = routeId;
        if (this.zoomLevel >= 14.0F) {
            this.scheduleTrafficLights(routeId);
        }
    }

    /**
     * Only hides. Leaving overview does not re-show markers here; that waits for the next zoom
     * update.
     */
    private void onNaviModeChanged(NaviMode mode) {
        if (mode == NaviMode.MODE_OVERVIEW || mode == NaviMode.MODE_REMAINING_OVERVIEW) {
            this.hideMarkers();
        }
    }

    /**
     * Appends to the marker list, so callers rely on it being empty first, which canShowMarkers
     * and the clears in setRoutes and setRouteId ensure. One scaled 24×12 dp icon bitmap is shared
     * by all the markers.
     */
    private void addTrafficLights(ArrayList<TrafficLight> lights) {
        if (lights == null || lights.isEmpty()) {
            return;
        }
        Bitmap scaled = NaviUtil.scaleBitmapTo(
                BitmapLoader.load(appContext, "tnk_traffic_light_icon_night.png", nightMode),
                (int) NaviUtil.dpToPx(appContext, 24.0F),
                (int) NaviUtil.dpToPx(appContext, 12.0F)
        );

        for (TrafficLight light : lights) {
            LatLng latLng = new LatLng(light.getLatitude(), light.getLongitude());
            markers.add(addMarker(latLng, scaled));
        }
        markersVisible = true;
    }

    /**
     * Centred on the point and given z-index -600, so it draws beneath map items with a higher
     * z-index.
     */
    public Marker addMarker(LatLng latLng, Bitmap bitmap) {
        return mapView.getMap().addMarker(new MarkerOptions(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5F, 0.5F)
                .zIndex(-600.0F)
                .fastLoad(false));
    }

    /**
     * True only when no markers exist, at least one route is stored and a route id is set.
     */
    private boolean canShowMarkers() {
        return (this.markers.isEmpty() && this.routes != null && !this.routes.isEmpty()) && this.routeId != null;
    }

    class LayerStateListener extends NaviStateListener {
        @Override
        public void setNightMode(boolean nightMode) {
            TrafficLightOverlay.nightMode = nightMode;
        }

        @Override
        public void setOverviewState(boolean overviewState) {
            setOverview(overviewState);
        }
    }

    class CameraEventListener extends NaviCameraListener {
        @Override
        public void onCameraMoved(CameraPosition pCameraPosition) {
            onCameraChanged(pCameraPosition);
        }
    }

    class RouteEventListener extends NaviRouteListener {
        @Override
        public void onRoutesUpdated(List<Route> list, String s) {
            setRoutes(list, s);
        }

        @Override
        public void onRouteReset() {
            // Lifts the pause only; nothing is redrawn until the next camera move or zoom update.
            updatesPaused = false;
        }

        @Override
        public void onRouteRecalculated() {
            updatesPaused = false;
            // Passing 0 makes updateForZoom read the zoom from the camera, and immediate skips the
            // 400 ms throttle.
            updateForZoom(true, 0.0F);
        }

        @Override
        public void onNaviEnded() {
            cancelPendingUpdate();
        }

        @Override
        public void onRouteIdChanged(String s) {
            setRouteId(s);
        }

        @Override
        public void onModeChanged(NaviMode mode) {
            onNaviModeChanged(mode);
        }

        @Override
        public void onClearRequested() {
            resetMarkers();
        }

        @Override
        public void onZoomUpdated(float level) {
            updateForZoom(true, level);
            // The pause is set after the update, so this zoom is applied but later camera moves
            // are ignored until onRouteReset or onRouteRecalculated.
            updatesPaused = true;
        }
    }
}
