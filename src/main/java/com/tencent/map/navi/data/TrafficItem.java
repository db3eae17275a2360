package com.tencent.map.navi.data;

/** One traffic section of a route: its route point indexes, status (0 smooth .. 4 jam), length in metres and time in seconds. */
public class TrafficItem {
    /**
     * Both indexes point into the route's points, and the section covers the points from fromIndex
     * to toIndex.
     */
    private int fromIndex;
    private int toIndex;
    private int traffic;
    private int distance;
    private int time;

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    public int getTraffic() {
        return traffic;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
