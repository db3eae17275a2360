/*
 * Gives read access to a Route without copying it. Every getter reads the route field at call time
 * and returns the route's own lists, so changes made through them show in the route. Start, end
 * and via points are converted with BitmapLoader.toLatLng on demand, and the car-view getters are
 * aliases of the general ones. A wrapper around null throws on any getter.
 */
package com.tencent.map.ama.data.route;

import com.tencent.map.ama.data.route.car.RoutePassPoint;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteExplain;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import navi.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/** A route as the navigation layer holds it: the route and what the SDK's users read of it. */
public class RouteWrapper {
    public Route route;

    public RouteWrapper(Route route) {
        this.route = route;
    }

    public ArrayList<LatLng> getRoutePoints() {
        return route.points;
    }

    public String getDistanceInfo() {
        return route.distanceInfo;
    }

    public int getDistance() {
        return route.distance;
    }

    public String getRecommendMsg() {
        return route.recommendMsg;
    }

    public int getTime() {
        return route.time;
    }

    public ArrayList<Integer> getTrafficIndexList() {
        return route.trafficIndexList;
    }

    public String getRouteId() {
        return route.getRouteId();
    }

    public int getTrafficLightNumber() {
        return route.trafficLightNumber;
    }

    public int getFee() {
        return route.fee;
    }

    public ArrayList<TNKNaviToWayPointInfo> getToWayPointInfos() {
        return route.toWayPointInfos;
    }

    public ArrayList<RouteSegment> getSegments() {
        return route.segments;
    }

    public ArrayList<Milestone> getMilestones() {
        return route.milestones;
    }

    public NaviPoi getRouteStartPoint() {
        // Null when the route has no start place or its point converts to null; the result carries
        // the Poi's uid.
        return route.from == null ? null : toNaviPoi(BitmapLoader.toLatLng(route.from.point), route.from.uid);
    }

    public NaviPoi getRouteDestPoint() {
        return route.to == null ? null : toNaviPoi(BitmapLoader.toLatLng(route.to.point), route.to.uid);
    }

    public ArrayList<TrafficItem> getTrafficItems() {
        return route.trafficItemsList;
    }

    public ArrayList<RouteExplain> getRouteExplains() {
        return route.routeExplains;
    }

    // ---- what the car view draws ----

    public ArrayList<LatLng> getPoints() {
        // Returns the same list object as getRoutePoints, not a copy.
        return route.points;
    }

    public NaviPoi getStartPoi() {
        return getRouteStartPoint();
    }

    public NaviPoi getEndPoi() {
        return getRouteDestPoint();
    }

    /** The via points where the route passes them. */
    public List<RoutePassPoint> getPassPoints() {
        // Always a new list, empty when the route has no via places; via places that are null or
        // lack a point are skipped, and the rest keep their order.
        List<RoutePassPoint> points = new ArrayList<RoutePassPoint>();
        if (route.passes != null) {
            for (RoutePassPlace pass : route.passes) {
                if (pass != null && pass.point != null) {
                    points.add(new RoutePassPoint(BitmapLoader.toLatLng(pass.point)));
                }
            }
        }
        return points;
    }

    /**
     * Takes the uid separately because only the LatLng comes from the conversion; a null LatLng
     * yields null instead of a NaviPoi.
     */
    private static NaviPoi toNaviPoi(LatLng latLng, String uid) {
        return latLng == null ? null : new NaviPoi(latLng.latitude, latLng.longitude, uid);
    }
}
