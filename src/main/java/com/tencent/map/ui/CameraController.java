package com.tencent.map.ui;

import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The ride and walk views' camera: it moves the map camera to follow the traveller and keeps the
 * route whose named sections the map labels; it hands camera changes to the view's listener.
 */
public class CameraController implements TencentMap.OnCameraChangeListener {

    private final TencentMap map;
    private TencentMap.OnCameraChangeListener cameraChangeListener;
    private final ArrayList<LatLng> routePoints = new ArrayList<LatLng>();
    private final ArrayList<MapRouteSectionWithName> routeSections = new ArrayList<MapRouteSectionWithName>();
    /** Where the camera was last sent to follow the traveller. */

    public CameraController(TencentMap map) {
        this.map = map;
        map.setOnCameraChangeListener(this);
    }

    public void setCameraChangeListener(TencentMap.OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * Copies both lists, so later changes to the caller's lists don't change the route. Null
     * stands for an empty list, and the old points and sections are always dropped first.
     */
    public void setRoute(ArrayList<LatLng> points, ArrayList<MapRouteSectionWithName> sections) {
        routePoints.clear();
        routeSections.clear();
        if (points != null) {
            routePoints.addAll(points);
        }
        if (sections != null) {
            routeSections.addAll(sections);
        }
    }

    /**
     * Same as setRoute, with the arguments the other way round (sections first).
     */
    public void showRoute(ArrayList<MapRouteSectionWithName> sections, ArrayList<LatLng> points) {
        setRoute(points, sections);
    }

    /**
     * Empties the route only; the camera stays where it is. clear does the same.
     */
    public void reset() {
        routePoints.clear();
        routeSections.clear();
    }

    public void clear() {
        reset();
    }

    /** Sends the camera to target at the given bearing, tilt and zoom; animate eases it there. */
    public void moveCamera(LatLng target, float bearing, float tilt, float zoom, boolean animate) {
        // CameraPosition takes zoom, tilt and bearing in that order, unlike this method's
        // parameters (bearing, tilt, zoom).
        CameraUpdate update = com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newCameraPosition(
                new CameraPosition(target, zoom, tilt, bearing));
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    public void animateTo(LatLng target, float bearing, float tilt, float zoom, boolean animate) {
        moveCamera(target, bearing, tilt, zoom, animate);
    }

    public void animateCamera(CameraUpdate update, LatLng target) {
        map.animateCamera(update);
    }

    public void animateTo(CameraUpdate update, LatLng target) {
        animateCamera(update, target);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Camera changes that come before a view listener is set, or after it is set to null, are
        // dropped.
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
    }

    @Override
    public void onCameraChangeFinished(CameraPosition position) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinished(position);
        }
    }
}
