/*
 * Decides where to put a bubble for each route other than the selected one and passes the results
 * to a FollowMarkerManager, which it creates and owns. Route lists, the selected route and
 * per-route summaries arrive through setRoutes, selectRoute and setBackupRoute, usually via the
 * listeners returned by getComponents. For each bubble, buildMarkerInfo compares the route's
 * summary with the selected route's, then findVisiblePoint scores candidate points by screen
 * position and distance and picks one. prepareMarkers then adds the bubble size and hands the list
 * to the layout helper with the camera bearing. Refreshes are throttled to about one per second
 * through lastUpdateTime, which camera changes and location updates share.
 */
package com.tencent.map.navi.followmarker;

import navi.util.NaviUtil;

import android.content.Context;
import android.graphics.Point;
import android.util.Pair;

import com.tencent.map.ama.data.route.BackupRoutePoint;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteAttachedPoint;
import com.tencent.map.navi.car.BackupRouteBubbleConfig;
import com.tencent.map.navi.component.NaviComponent;
import com.tencent.map.navi.component.NaviRouteListener;
import com.tencent.map.navi.component.NaviStateListener;
import com.tencent.map.navi.component.follow.FollowMarker;
import com.tencent.map.navi.followmarker.helper.FollowMarkerHelper;
import com.tencent.map.navi.followmarker.helper.FollowMarkerLayoutHelper;
import com.tencent.map.navi.followmarker.model.FollowMarkerInfo;
import com.tencent.map.navi.followmarker.model.OverlapSegment;
import com.tencent.map.navi.followmarker.model.RoutePoint;
import com.tencent.map.navi.followmarker.model.RouteSummary;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Chooses where the backup route bubbles go and hands them to {@link FollowMarkerManager}.
 */
public class FollowMarkerProxy extends NaviComponent implements FollowMarkerController, FollowMarkerLayer {
    private FollowMarkerManager markerManager;
    /**
     * Time in milliseconds of the last refresh or finished camera move. Both the camera listener
     * and throttledRefresh read and write it.
     */
    private long lastUpdateTime;
    private Route selectedRoute;
    private List<Route> routes = new ArrayList(5);
    /**
     * Summaries keyed by route id from the latest accepted setBackupRoute call. The whole map is
     * replaced each time.
     */
    private HashMap<String, RouteSummary> routeSummaries = new HashMap(5);
    private MapView mapView;
    private int bubbleWidth;
    private int bubbleHeight;
    /**
     * Only top and bottom padding are kept. They narrow the band in which computeMarkerPlacement
     * scores points highest.
     */
    private int paddingTop;
    private int paddingBottom;

    public FollowMarkerProxy(MapView mapView, Context context) {
        new LatLng();

        markerManager = new FollowMarkerManager(mapView.getMap());
        // The context must be set before any bubble is built, because the manager inflates its
        // layout with it.
        markerManager.context = context;

        this.mapView = mapView;
        // This replaces any camera change listener already set on the map.
        mapView.getMap().setOnCameraChangeListener(new CameraChangeListener());

        // Bubble size in pixels, used only for the edge tests in computeMarkerPlacement.
        bubbleWidth = (int) NaviUtil.dpToPx(context, 150.0f);
        bubbleHeight = (int) NaviUtil.dpToPx(context, 60.0f);
    }

    class CameraChangeListener implements TencentMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition position) {
            // Refreshes only when more than 1000 ms have passed since the last refresh or finished
            // move, so a steady drag redraws about once a second.
            if ((System.currentTimeMillis() - lastUpdateTime) > 1000L) {
                lastUpdateTime = System.currentTimeMillis();
                if (!isRouteValid(routes, selectedRoute)) {
                    return;
                }
                updateMarkers();
            }
        }

        @Override
        public void onCameraChangeFinished(CameraPosition position) {
            // Resetting the timestamp here means the first camera change within a second of a
            // finished move is skipped.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    // refreshes at most once a second, only for routes that have a summary
    private void throttledRefresh() {
        if (selectedRoute == null) {
            return;
        }

        // The timestamp is shared with the camera listener, so a location update arriving right
        // after a camera refresh is dropped.
        if ((System.currentTimeMillis() - lastUpdateTime) < 1000L) {
            return;
        }

        lastUpdateTime = System.currentTimeMillis();

        ArrayList<FollowMarkerInfo> markerInfos = new ArrayList(4);
        for (Route route : routes) {
            String currentRouteId = selectedRoute.getRouteId();
            String infoRouteId = route.getRouteId();
            boolean isNotCurrentRoute = !currentRouteId.equals(infoRouteId);
            if (isNotCurrentRoute) {
                // Unlike updateMarkers, routes without a summary are left out here.
                if (routeSummaries.containsKey(route.getRouteId())) {
                    FollowMarkerInfo info = buildMarkerInfo(infoRouteId);
                    markerInfos.add(info);
                }
            }
        }

        ArrayList<FollowMarkerInfo> juggles = prepareMarkers(markerInfos);
        for (FollowMarkerInfo info : juggles) {
            // The layout helper's output is filtered again, so the selected route never gets a
            // bubble.
            if (selectedRoute != null && !selectedRoute.getRouteId().equals(info.routeId)) {
                markerManager.showMarker(info, info.routeId);
            }
        }
    }

    @Override
    public void setNightMode(boolean isNight) {
        markerManager.setNightMode(isNight);
    }

    private void updateMarkers() {
        if (selectedRoute == null) {
            return;
        }
        ArrayList<FollowMarkerInfo> polishedList = new ArrayList(4);
        // Any exception while building infos abandons the whole refresh and leaves the current
        // markers as they are.
        try {
            for (Route route : routes) {
                boolean isNotCurrentRoute = !route.getRouteId().equals(selectedRoute.getRouteId());
                if (isNotCurrentRoute) {
                    FollowMarkerInfo info = buildMarkerInfo(route.getRouteId());
                    polishedList.add(info);
                }
            }
        } catch (Exception e) {
            TLog.e("[FMarkerProxy]", 1, "changeOnCameraChange" + e.getMessage());
            return;
        }

        polishedList = prepareMarkers(polishedList);
        for (FollowMarkerInfo info : polishedList) {
            markerManager.showMarker(info, info.routeId);
        }
    }

    @Override
    public void setPadding(int top, int left, int bottom, int right) {
        // Left and right are ignored; negative values clamp to 0.
        paddingTop = top < 0 ? 0 : top;
        paddingBottom = bottom < 0 ? 0 : bottom;
    }

    @Override
    public void setMarkerClickListener(MarkerClickListener listener) {
        markerManager.setMarkerClickListener(listener);
    }

    @Override
    public void setBubbleConfig(BackupRouteBubbleConfig config) {
        markerManager.setBubbleConfig(config);
    }

    @Override
    public void setEnabled(boolean enabled) {
        markerManager.setEnabled(enabled);
    }

    @Override
    public void setRoutes(List<Route> routeList, String key) {
        if (routeList == null || key == null) {
            return;
        }
        // The list is copied, and all markers and infos are removed, so bubbles are rebuilt on the
        // next refresh.
        this.routes.clear();
        this.routes.addAll(routeList);
        markerManager.clearMarkers();

        for (Route route : routes) {
            if (route == null) {
                continue;
            }
            // If no route matches the key, selectedRoute keeps its previous value.
            boolean isMatched = key.equals(route.getRouteId());
            if (isMatched) {
                selectedRoute = route;
                break;
            }
        }
    }

    @Override
    public void selectRoute(String routeID) {
        // A null or unknown id is logged and rejected, leaving the selection and the markers
        // unchanged.
        boolean isNoMatch = isRouteMissing(routes, routeID);
        if (isNoMatch) {
            TLog.e("[FMarkerProxy]", 1, "\u8def\u7ebfID\u4e0d\u5339\u914d!choose:" + routeID);
            return;
        }

        // With duplicate ids, the last match wins.
        for (Route route : routes) {
            boolean isMatchedKey = routeID.equals(route.getRouteId());
            if (isMatchedKey) {
                selectedRoute = route;
            }
        }
        // Markers and infos are removed so that the next refresh draws bubbles for the routes that
        // are now unselected.
        markerManager.clearMarkers();
    }

    private float getCameraZoom() {
        if (mapView != null) {
            TencentMap tencentMap = mapView.getMap();
            if (tencentMap != null) {
                CameraPosition cameraPosition = tencentMap.getCameraPosition();
                if (cameraPosition != null) {
                    return cameraPosition.zoom;
                }
            }
        }
        // Falls back to zoom 17, which maps to the finest distance scale in calcSpacingRatio.
        return 17.0f;
    }

    @Override
    public void setBackupRoute(RouteAttachedPoint backupRoute) {
        // An attached point without backup entries leaves the stored summaries untouched.
        boolean isNoBackupPoints = !hasBackupPoints(backupRoute);
        if (isNoBackupPoints) {
            return;
        }

        // Summaries are replaced even when no route is selected, so they are ready once a
        // selection arrives.
        routeSummaries = buildRouteSummaryMap(backupRoute);
        if (selectedRoute == null) {
            return;
        }

        throttledRefresh();
    }

    @Override
    public void clear() {
        markerManager.clearMarkers();
        if (routes != null) {
            routes.clear();
        }
        // routeSummaries is not cleared here, so old summaries stay until the next accepted
        // setBackupRoute call.
        selectedRoute = null;
    }

    private ArrayList<FollowMarkerInfo> prepareMarkers(ArrayList<FollowMarkerInfo> betterMarkers) {
        for (FollowMarkerInfo info : betterMarkers) {
            if (info != null && info.point != null) {
                // placement receives the bubble's pixel width and height, cached after the first
                // measurement.
                info.point.placement = markerManager.resolveAnchor(info);
            }
        }
       return FollowMarkerLayoutHelper.layoutMarkers(betterMarkers, getCameraBearing());
    }

    /**
     * Build the marker description for the route with the given id.
     *
     * 1. compare its summary with the selected route's summary
     * 2. place it at a visible point of that route
     *
     */
    private FollowMarkerInfo buildMarkerInfo(String routeId) {
        if (selectedRoute == null) {
            return null;
        }

        RouteSummary selectedSummary = getSelectedRouteSummary();
        RouteSummary targetSummary = getRouteSummary(routeId);
        // Either summary may be null when an id has neither a summary nor a matching route;
        // createInfo receives it as is.
        FollowMarkerInfo info = FollowMarkerHelper.createInfo(selectedSummary, targetSummary);

        Route targetRoute = findRoute(routeId);
        // Choosing the point also writes its screen position and allowed directions.
        info.point = findVisiblePoint(targetRoute, 40.0);
        info.routeId = routeId;
        info = FollowMarkerHelper.applyRoute(targetRoute, info);
        return info;
    }

    private RouteSummary getSelectedRouteSummary() {
        if (selectedRoute == null) {
            return null;
        }

        if (routeSummaries.containsKey(selectedRoute.getRouteId())) {
            return routeSummaries.get(selectedRoute.getRouteId());
        }

            // Without a summary, the selected route's own remaining time, distance and traffic
            // lights are used.
            return new RouteSummary(selectedRoute.remainingTime, selectedRoute.remainingDistance,
                    selectedRoute.remainTrafficLight, selectedRoute.getRouteId());
    }

    private RouteSummary getRouteSummary(String routeID) {
        if (routeSummaries.containsKey(routeID)) {
            return routeSummaries.get(routeID);
        }

        for (Route route : routes) {
            boolean matched = routeID.equals(route.getRouteId());
            if (matched) {
                return new RouteSummary(route.remainingTime, route.remainingDistance, route.remainTrafficLight, route.getRouteId());
            }
        }
        // Returns null when the id has no summary and no route in routes.
        return null;
    }

    /**
     * find the point of the route to put the bubble on,
     * starting after the first overlap segment in the visible region (visibleRegion.intersect)
     *
     */
    private RoutePoint findVisiblePoint(Route route, double chasingR) {
        // Returns null when there is no projection. The method also returns null when the route or
        // either of its point lists is missing, since the fallback below is then null.
        Projection projection = mapView.getMap().getProjection();
        if (projection == null) {
            return null;
        }

        RoutePoint firstPrimePoint = null;
        RoutePoint secondPrimePoint = null;
        RoutePoint lastPoint = null;
        if (route != null) {
            LinkedList<RoutePoint> noOverlapPoints = route.noOverlapPoints;
            ArrayList<OverlapSegment> overlaps = route.onOverlapSegments;
            if (noOverlapPoints != null && overlaps != null) {
                double secureDS = 3.5;
                int minIndex = 0;
                // minIndex becomes the start index of the first overlap segment whose bounds meet
                // or lie inside the visible region. If there is none, it stays 0 and excludes no
                // point.
                for (OverlapSegment overlap : overlaps) {
                    if (projection.getVisibleRegion().latLngBounds.intersect(overlap.bounds) != null
                            || projection.getVisibleRegion().latLngBounds.contains(overlap.bounds)) {
                        minIndex = overlap.startIndex;
                        break;
                    }
                }

                double maxDS = -1;
                for (RoutePoint point : noOverlapPoints) {
                    // lastPoint is set before the skip test, so it ends as the final list entry
                    // even if that entry was skipped.
                    lastPoint = point;
                    int index = point.index;
                    // Points at or before route.pointIndex, or before minIndex, are never scored.
                    if (index <= route.pointIndex || index < minIndex) {
                        continue;
                    }

                    Pair<Double, Integer> info = computeScreenPlacement(point);
                    double ds = info.first;
                    // A point must beat the best score so far, and the first one above 3.5 is
                    // taken at once. Example: a point inside the padded band near its top edge
                    // scores 3.0, plus 0.8 for 100 m at zoom 17, giving 3.8, which ends the
                    // search.
                    if (ds > maxDS) {
                        if (ds > secureDS) {
                            secondPrimePoint = point;
                            break;
                        }
                        firstPrimePoint = point;
                        maxDS = ds;
                    }
                }
            }
        }

        if (secondPrimePoint != null) {
            return secondPrimePoint;
        }

        // no scored point: fall back to the last point visited
        RoutePoint finalPoint = firstPrimePoint;
        if (finalPoint == null) {
            finalPoint = lastPoint;
            // Scoring the fallback point writes its direction and screen point; the score itself
            // is discarded.
            computeScreenPlacement(finalPoint);
        }

        return finalPoint;
    }

    /**
     * Projects the point to the screen and scores it.
     *
     * @return the score and the allowed bubble directions
     */
    private Pair<Double, Integer> computeScreenPlacement(RoutePoint point) {
        if (point == null || point.latLng == null) {
            // Scores 0 with direction flags 0 and leaves the point unchanged.
            return new Pair<Double, Integer>(0d, 0);
        }

        Projection projection = mapView.getMap().getProjection();
        if (projection == null) {
            return new Pair<Double, Integer>(0d, 0);
        }

        // direction is set to 15, all four flags, then overwritten below with the placement
        // result.
        point.direction = 15;
        Point pxPoint = projection.toScreenLocation(point.latLng);
        point.screenPoint = pxPoint;
        double camZoom = getCameraZoom();

        Pair<Double, Integer> marker = computeMarkerPlacement(pxPoint, mapView.getMap().getMapHeight(), mapView.getMap().getMapWidth());
        point.direction = marker.second;
        // For distances of 0 or more, the spacing ratio lies in [0, 1), so screen position mostly
        // decides the ranking.
        double ds = calcSpacingRatio(point.distance, camZoom);
        return new Pair<Double, Integer>(marker.first + ds, marker.second);
    }

    // direction flags: 1 left-bottom, 2 left-top, 4 right-top, 8 right-bottom
    private Pair<Double, Integer> computeMarkerPlacement(Point point, int height, int width) {
        // verticalFlag starts at 9, the left-bottom and right-bottom flags, and addonFlag at 15,
        // all four.
        int bufferWidth = bubbleWidth;
        int bufferHeight = bubbleHeight;
        int verticalFlag = 9;
        int addonFlag = 15;
        double ds;
        int x = point.x;

        // The padded band is x strictly inside the map width, with y above paddingTop and below
        // height minus paddingTop minus paddingBottom.
        boolean insidePadding = x > 0 && x < width && point.y > paddingTop
                && point.y < height - paddingTop - paddingBottom;
        if (insidePadding) {
            int y = point.y;
            double edgeDs;
            // Near the bottom, only the top pair 6 (2|4) remains. Near the top, the bottom pair 9
            // is kept. Elsewhere, all four remain.
            if (y + bufferHeight >= height - paddingBottom) {
                edgeDs = 2.5;
                verticalFlag = 6;
            } else if (y < paddingTop + bufferHeight) {
                edgeDs = 2.5;
            } else {
                edgeDs = 0.0;
                verticalFlag = 15;
            }

            ds = 2.5;
            // Near the right edge, flags 4 and 8 are cleared; near the left edge, flags 1 and 2.
            // Example with width 1080 and bubbleWidth 450: x = 800 gives 800 + 450 >= 1080, so
            // with a central y the flags become 15 minus 4 and 8, which is 3.
            if (x + bufferWidth >= width) {
                addonFlag = verticalFlag & ~4 & ~8;
            } else if (x < bufferWidth) {
                addonFlag = verticalFlag & ~2 & ~1;
            } else {
                ds = edgeDs;
                addonFlag = verticalFlag;
            }
            // Any edge case inside the band scores 3.0; a point clear of every edge scores 0.
            if (ds != 0.0) {
                ds = 3.0;
            }
        } else if (x > 0 && x < width && point.y > 0 && point.y < height) {
            int y = point.y;
            if (y + bufferHeight >= height) {
                ds = 1.0;
                verticalFlag = 6;
            } else if (y < bufferHeight) {
                ds = 1.0;
            } else {
                ds = 0.0;
                verticalFlag = 15;
            }

            if (x + bufferWidth >= width) {
                addonFlag = verticalFlag & ~4 & ~8;
                ds = 1.0;
            } else if (x >= bufferWidth) {
                addonFlag = verticalFlag;
            } else {
                addonFlag = verticalFlag & ~2 & ~1;
                ds = 1.0;
            }
            if (ds != 0.0) {
                ds = 1.5;
            }
        } else {
            // Off-screen points score -3.0 and keep all four direction flags.
            ds = -3.0;
        }

        return new Pair<Double, Integer>(ds, addonFlag);
    }

    /**
     * get the current camera bearing.
     *
     * @return camera bearing degrees
     */
    private float getCameraBearing() {
        if (mapView != null) {
            TencentMap tencentMap = mapView.getMap();
            if (tencentMap != null) {
                CameraPosition cameraPosition = tencentMap.getCameraPosition();
                if (cameraPosition != null) {
                    return cameraPosition.bearing;
                }
            }
        }
        // Falls back to a bearing of 0 when the camera is unavailable.
        return 0f;
    }

    private HashMap<String, RouteSummary> buildRouteSummaryMap(RouteAttachedPoint routeAttachedPoint) {
        HashMap<String, RouteSummary> map = new HashMap(5);
        if (routeAttachedPoint == null) {
            return map;
        }

        // This entry is keyed by the attached point's extra info and built from its sequence, lane
        // and offset. A backup point with the same id later replaces it.
        RouteSummary choosePoint = new RouteSummary(routeAttachedPoint.getSequence(), routeAttachedPoint.getLane(), routeAttachedPoint.getOffset(), routeAttachedPoint.getExtraInfo());
        map.put(routeAttachedPoint.getExtraInfo(), choosePoint);

        ArrayList<BackupRoutePoint> backups = routeAttachedPoint.getBackupRoutePoints();
        if (backups == null) {
            return map;
        }
        for (BackupRoutePoint backup : backups) {
            RouteSummary s = new RouteSummary(backup.getRemaingTime(), backup.getRemaingDistance(), backup.getRemainTrafficLightCount(), backup.getRouteID());
            // Each backup point gets its own entry, keyed by its route id.
            map.put(backup.getRouteID(), s);
        }

        return map;
    }

    private Route findRoute(String id) {
        if (id == null) {
            return null;
        }
        for (Route r : routes) {
            if (id.equals(r.getRouteId())) {
                return r;
            }
        }
        return null;
    }

    private boolean isRouteMissing(List<Route> routes, String choose) {
        if (choose == null || routes == null) {
            return true;
        }

        for (Route route : routes) {
            if (route != null && choose.equals(route.getRouteId())) {
                return false;
            }
        }
        return true;
    }

    private boolean hasBackupPoints(RouteAttachedPoint backupRoute) {
        if (backupRoute == null) {
            return false;
        }

        ArrayList<BackupRoutePoint> points = backupRoute.getBackupRoutePoints();
        if (points == null || points.isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean isRouteValid(List<Route> routes, Route selected) {
        // Valid means both values are non-null, the selection has an id and routes is non-empty.
        // The selected route is not checked to be in the list.
        if (routes == null || selected == null) {
            return false;
        }

        if (selected.getRouteId() == null) {
            return false;
        }

        if (routes.isEmpty()) {
            return false;
        }
        return true;
    }

    private double calcSpacingRatio(double distance, double camZoom) {
        // blockCenter is a distance scale chosen by zoom: 40 from zoom 17, then 100, 300 and 500,
        // and 1000 below zoom 14.
        double blockCenter = 1000.0;
        if (camZoom >= 17.0) {
            blockCenter = 40.0;
        } else if (camZoom >= 16.0) {
            blockCenter = 100.0;
        } else if (camZoom >= 15.0) {
            blockCenter = 300.0;
        } else if (camZoom >= 14.0) {
            blockCenter = 500.0;
        }

        double ds = 0;
        final double DEFAULT_SAFE_RATIO = 0.5;
        // Below the scale, the ratio grows linearly toward 0.5; above it, the ratio approaches 1.
        // Example at zoom 15.5, with a scale of 300: a distance of 150 gives 0.25, and 900 gives
        // 0.5 + 600 / 1800, about 0.83.
        if (distance < blockCenter) {
            ds = distance / 2.0 / blockCenter;
        } else {
            double bigFactor = (distance - blockCenter) / 2.0 / distance;
            ds = DEFAULT_SAFE_RATIO + bigFactor;
        }
        return ds;
    }

    // ---- as the car view holds it (its FollowMarkerManager) ----

    public void setOnMarkerClickListener(final FollowMarker.OnMarkerClickListener listener) {
        // Adapts the public listener to the internal callback that the manager invokes.
        setMarkerClickListener(new MarkerClickListener() {
            @Override
            public void onMarkerClicked(Marker marker) {
                listener.onMarkerClick(marker);
            }
        });
    }

    public void setVisibleRegionMargin(int top, int right, int bottom, int left) {
        // Reorders the margins into setPadding's top, left, bottom, right order.
        setPadding(top, left, bottom, right);
    }

    /** The bubbles follow the view's routes, main route, location and day/night. */
    public ArrayList<NaviComponent> getComponents() {
        ArrayList<NaviComponent> components = new ArrayList<NaviComponent>(2);
        // Route events go to setRoutes, selectRoute, setBackupRoute and clear.
        components.add(new NaviRouteListener() {
            @Override
            public void onRoutesUpdated(List<Route> routes, String mainRouteId) {
                setRoutes(routes, mainRouteId);
            }

            @Override
            public void onMainRouteChanged(String routeId) {
                selectRoute(routeId);
            }

            @Override
            public void onLocationChanged(RouteAttachedPoint point) {
                setBackupRoute(point);
            }

            @Override
            public void clearRoutes() {
                clear();
            }
        });
        // Theme changes forward the night flag to the manager.
        components.add(new NaviStateListener() {
            @Override
            public void setNightMode(boolean night) {
                FollowMarkerProxy.this.setNightMode(night);
            }
        });
        return components;
    }

    /**
     * Called for clicks on bubble markers that the manager added.
     */
    public interface MarkerClickListener {
        void onMarkerClicked(Marker marker);
    }
}
