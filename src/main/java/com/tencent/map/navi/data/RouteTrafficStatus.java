/*
 * Holder filled through setters and read through getters, with no checks. polylineColors and
 * polylineIndexs pair up by position, so they need the same length. For example, with indexs [0,
 * 5] and colors [a, b], the span from point 0 has status a and the one from point 5 has status b.
 */
package com.tencent.map.navi.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** A route's traffic as its line is coloured: the points, each coloured span's status and its first point index. */
public class RouteTrafficStatus {
    private String routeId;
    private ArrayList<LatLng> points;
    private ArrayList<Integer> polylineColors;
    /**
     * Entries should rise and stay below points.size(), or a span would start before its
     * predecessor or outside the line.
     */
    private ArrayList<Integer> polylineIndexs;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<LatLng> points) {
        this.points = points;
    }

    public ArrayList<Integer> getPolylineColors() {
        return polylineColors;
    }

    public void setPolylineColors(ArrayList<Integer> polylineColors) {
        this.polylineColors = polylineColors;
    }

    public ArrayList<Integer> getPolylineIndexs() {
        return polylineIndexs;
    }

    public void setPolylineIndexs(ArrayList<Integer> polylineIndexs) {
        this.polylineIndexs = polylineIndexs;
    }

    private int totalDistance;
    /**
     * Kept apart from totalDistance; neither setter updates the other, so callers keep them
     * consistent.
     */
    private int leftDistance;
    /**
     * The same TrafficItem type as RouteData's, kept by reference as set.
     */
    private ArrayList<TrafficItem> trafficItems;

    /** Metres, with what was driven before a reroute. */
    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
    }

    public ArrayList<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setTrafficItems(ArrayList<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }
}
