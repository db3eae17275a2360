package com.tencent.map.navi.data;

/** A traffic light on a route. */
public class TrafficLight {
    /**
     * Degrees, latitude first, as in NaviPoi.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
