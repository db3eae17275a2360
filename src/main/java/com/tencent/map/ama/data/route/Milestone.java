package com.tencent.map.ama.data.route;

/** A distance mark along a route (drawn by the ride/walk views): metres from the start, the route point where it stands. */
public class Milestone {
    /**
     * The fields are public, so the getters return whatever was last written to them.
     */
    public int distance;
    public int index;
    public double latitude;
    public double longitude;

    public int getDistance() {
        return distance;
    }

    public int getIndex() {
        return index;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
