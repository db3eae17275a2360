/*
 * Plain holder that a route search fills through setters and SDK users read through getters. It
 * computes and checks nothing, so any list that was never set comes back as null. Every list
 * setter keeps the caller's list itself, so later changes to that list show through the getter,
 * and a returned list is this object's own. limitInfo, closeInfo, forkPoints and trafficLights can
 * be set but have no getter here.
 */
package com.tencent.map.navi.data;

import com.tencent.map.ama.data.route.Milestone;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** A searched route as the SDK hands it to its users: shape, length, time, ends, via points and traffic. */
public class RouteData {
    private String routeId;
    /**
     * The shared index space: RouteSegment's startNum and endNum, TrafficItem's fromIndex and
     * toIndex, and TNKNaviToWayPointInfo's pointIndex all count positions in this list. Replacing
     * it without replacing those leaves their indexes pointing at the old shape.
     */
    private ArrayList<LatLng> routePoints;
    /**
     * distance and time are stored as given and never checked against the segments or traffic
     * items that would add up to them.
     */
    private int distance;
    private String distanceInfo;
    private int time;
    private int fee;
    private int trafficLightNumber;
    private String recommendMsg;
    private String limitInfo;
    private String closeInfo;
    /**
     * Holds boxed Integers; unboxing a null element into an int throws a NullPointerException.
     */
    private ArrayList<Integer> trafficIndexList;
    private ArrayList<TNKNaviToWayPointInfo> toWayPointInfos;
    private ArrayList<RouteSegment> segments;
    private ArrayList<Milestone> milestones;
    /**
     * The NaviPoi ends are kept by reference; one built with the two-argument constructor has a
     * null poiId, and its search type reads 0.
     */
    private NaviPoi routeStartPoint;
    private NaviPoi routeDestPoint;
    /**
     * Each item covers routePoints from fromIndex to toIndex, so an index beyond routePoints' size
     * makes any lookup by it fail.
     */
    private ArrayList<TrafficItem> trafficItems;
    private ArrayList<RouteExplain> routeExplains;
    private ArrayList<LatLng> forkPoints;
    private ArrayList<TrafficLight> trafficLights;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public ArrayList<LatLng> getRoutePoints() {
        return routePoints;
    }

    public void setRoutePoints(ArrayList<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDistanceInfo() {
        return distanceInfo;
    }

    public void setDistanceInfo(String distanceInfo) {
        this.distanceInfo = distanceInfo;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getTrafficLightNumber() {
        return trafficLightNumber;
    }

    public void setTrafficLightNumber(int trafficLightNumber) {
        this.trafficLightNumber = trafficLightNumber;
    }

    public String getRecommendMsg() {
        return recommendMsg;
    }

    public void setRecommendMsg(String recommendMsg) {
        this.recommendMsg = recommendMsg;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }

    public void setCloseInfo(String closeInfo) {
        this.closeInfo = closeInfo;
    }

    public ArrayList<Integer> getTrafficIndexList() {
        return trafficIndexList;
    }

    public void setTrafficIndexList(ArrayList<Integer> trafficIndexList) {
        this.trafficIndexList = trafficIndexList;
    }

    public ArrayList<TNKNaviToWayPointInfo> getToWayPointInfos() {
        return toWayPointInfos;
    }

    public void setToWayPointInfos(ArrayList<TNKNaviToWayPointInfo> toWayPointInfos) {
        this.toWayPointInfos = toWayPointInfos;
    }

    public ArrayList<RouteSegment> getSegments() {
        return segments;
    }

    public void setSegments(ArrayList<RouteSegment> segments) {
        this.segments = segments;
    }

    public ArrayList<Milestone> getMilestones() {
        return milestones;
    }

    public void setMilestones(ArrayList<Milestone> milestones) {
        this.milestones = milestones;
    }

    public NaviPoi getRouteStartPoint() {
        return routeStartPoint;
    }

    public void setRouteStartPoint(NaviPoi routeStartPoint) {
        this.routeStartPoint = routeStartPoint;
    }

    public NaviPoi getRouteDestPoint() {
        return routeDestPoint;
    }

    public void setRouteDestPoint(NaviPoi routeDestPoint) {
        this.routeDestPoint = routeDestPoint;
    }

    public ArrayList<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setTrafficItems(ArrayList<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public ArrayList<RouteExplain> getRouteExplains() {
        return routeExplains;
    }

    public void setRouteExplains(ArrayList<RouteExplain> routeExplains) {
        this.routeExplains = routeExplains;
    }

    public void setForkPoints(ArrayList<LatLng> forkPoints) {
        this.forkPoints = forkPoints;
    }

    public void setTrafficLights(ArrayList<TrafficLight> trafficLights) {
        this.trafficLights = trafficLights;
    }
}
