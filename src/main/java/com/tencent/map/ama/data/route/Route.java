package com.tencent.map.ama.data.route;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.navi.data.RouteExplain;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.data.TrafficLight;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** A route the server answered: its shape as the server's coordinate string and as points. */
public class Route {
    /**
     * coors and points hold the same shape in two forms. Writing one does not update the other.
     */
    public String coors;
    public ArrayList<LatLng> points;
    /**
     * Private, unlike the other fields; RouteWrapper reads it through getRouteId.
     */
    private String routeId;
    /** Where the route starts and ends, and the places it passes. */
    public Poi from;
    public Poi to;
    /**
     * Entries may be null or have no point; RouteWrapper.getPassPoints skips those.
     */
    public ArrayList<RoutePassPlace> passes;
    public ArrayList<TNKNaviToWayPointInfo> toWayPointInfos;
    /** Length in metres, its text ("12.3公里"), time in minutes, toll fee. */
    public int distance;
    public String distanceInfo;
    public int time;
    public int fee;
    /**
     * Stored apart from remainTrafficLight below; updating one leaves the other unchanged.
     */
    public int trafficLightNumber;
    public String recommendMsg;
    public String limitInfo;
    public String closeInfo;
    public String navSessionId;
    public ArrayList<RouteSegment> segments;
    /** Enlarged intersection images, per segment. */
    public ArrayList<ArrayList<com.tencent.map.ama.data.route.car.EnlargedImage>> enlargedImages;
    /** Metres left to the destination while navigating on this route. */
    public int remainingDistance;
    /** The route came with a route hint (a reroute the server suggested). */
    public boolean withRouteHint;
    public ArrayList<Milestone> milestones;
    public ArrayList<RouteExplain> routeExplains;
    public ArrayList<TrafficLight> trafficLights;
    /** Stretches drawn in their own style (ferries). */
    public ArrayList<com.tencent.map.ama.data.route.car.RenderSegment> mRenderSegments;
    /** Where navigation stands on the route: the point index passed, minutes and traffic lights
     *  left. */
    public int pointIndex;
    /** The route's bends (RouteCurveHelper finds them). */
    public ArrayList<CurveSegment> curveSegments;
    public int remainingTime;
    public int remainTrafficLight;
    /** The route's points off the other routes, and the stretches it shares with them (for the
     *  backup routes' bubbles). */
    public java.util.LinkedList<com.tencent.map.navi.followmarker.model.RoutePoint> noOverlapPoints;
    public ArrayList<com.tencent.map.navi.followmarker.model.OverlapSegment> onOverlapSegments;
    public ArrayList<LatLng> forkPoints;
    /** Traffic along the route as triples (from point index, to point index, status 0..4). */
    public ArrayList<Integer> trafficIndexList;
    /** Traffic sections as answered with the route, and as refreshed later. */
    public ArrayList<TrafficItem> trafficItemsList;
    /**
     * Kept apart from trafficItemsList; RouteWrapper.getTrafficItems returns only
     * trafficItemsList.
     */
    public ArrayList<TrafficItem> updateTrafficItems;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
