package com.tencent.map.navi.data;

/** The way to one via point: where it lies on the route, the point asked for, and the distance (m) and time (min) left to it. */
public class TNKNaviToWayPointInfo {
    /**
     * lat and lng are where the via point lies on the route; originalLat and originalLng keep the
     * point asked for. The two pairs differ when the asked-for point lies off the route.
     */
    public double lat;
    public double lng;
    public double originalLat;
    public double originalLng;
    private String mid;
    /**
     * Indexes the route's points, the same list RouteData.getRoutePoints returns.
     */
    private int pointIndex;
    private int remainDistance;
    private int remainTime;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOriginalLat(double originalLat) {
        this.originalLat = originalLat;
    }

    public void setOriginalLng(double originalLng) {
        this.originalLng = originalLng;
    }

    public double getOriginalLat() {
        return originalLat;
    }

    public double getOriginalLng() {
        return originalLng;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }
}
