package com.tencent.map.navi.followmarker.model;

/**
 * What is left of a route from the current location: minutes, metres and traffic lights.
 */
public class RouteSummary {
    /**
     * All fields are final and set only by the constructor, so a summary never changes once made.
     */
    public final int time;
    public final int distance;
    public final int trafficLights;
    public final String routeId;

    public RouteSummary(int time, int distance, int trafficLights, String routeId) {
        this.time = time;
        this.distance = distance;
        this.trafficLights = trafficLights;
        this.routeId = routeId;
    }
}
