package com.tencent.map.navi.component;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteAttachedPoint;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.guide.event.NaviEventInfo;

import java.util.List;

/**
 * A component that follows the routes and the navigation. The car view tells its events by the
 * first set of names; the map layers listen by the second set, which the first hands on to.
 */
public abstract class NaviRouteListener extends NaviComponent {

    // ---- what the car view tells ----

    public void onRoutesUpdated(List<Route> routes, String mainRouteId) {
    }

    /**
     * Forwards to the layer-side name; an override without super keeps onRouteIdChanged from being
     * called.
     */
    public void onMainRouteChanged(String routeId) {
        onRouteIdChanged(routeId);
    }

    /**
     * Forwards to onModeChanged; an override without super stops that forwarding.
     */
    public void onNaviModeChanged(NaviMode mode) {
        onModeChanged(mode);
    }

    /**
     * Forwards to onClearRequested; an override without super stops that forwarding.
     */
    public void clearRoutes() {
        onClearRequested();
    }

    /**
     * Forwards to onNaviEnded; the other car-view events have no layer-side counterpart here.
     */
    public void onNaviStopped() {
        onNaviEnded();
    }

    public void onLocationChanged(RouteAttachedPoint point) {
    }

    public void onNaviEvent(NaviEventInfo event) {
    }

    public void onOverviewStateChanged(boolean overview) {
    }

    public void onDayNightChanged(boolean night) {
    }

    public void onEnlargedIntersectionShow(Boolean vector) {
    }

    public void onEnlargedIntersectionHide(Boolean overlayRemoved) {
    }

    public void onCameraAnimationStart(float zoom) {
    }

    public void onCameraAnimationFinish() {
    }

    public void onCameraAnimationCancel() {
    }

    /** The markers should be laid out again (the map or the route moved). */
    public void updateMarkers() {
    }

    // ---- what the map layers listen to ----

    public void onRouteIdChanged(String routeId) {
    }

    public void onModeChanged(NaviMode mode) {
    }

    public void onClearRequested() {
    }

    public void onNaviEnded() {
    }

    public void onRouteReset() {
    }

    public void onRouteRecalculated() {
    }

    public void onZoomUpdated(float zoom) {
    }
}
