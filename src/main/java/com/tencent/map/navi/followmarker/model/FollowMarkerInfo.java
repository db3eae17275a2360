package com.tencent.map.navi.followmarker.model;

/**
 * A backup route's bubble: where it stands and how the route compares with the current one.
 */
public class FollowMarkerInfo {
    public RoutePoint point;
    public String routeId;
    /**
     * The texts start as empty strings rather than null, but they are public fields, so callers
     * may still set null.
     */
    public String timeText = "";
    public String distanceText = "";
    public String trafficText = "";

    public String getTimeText() {
        return timeText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getTrafficText() {
        return trafficText;
    }
}
