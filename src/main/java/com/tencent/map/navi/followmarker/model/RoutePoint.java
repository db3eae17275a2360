package com.tencent.map.navi.followmarker.model;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A point of a backup route where its bubble may stand: its index in the route, the distance from
 * where the route leaves the current one, the allowed bubble directions (flags 1 left-bottom,
 * 2 left-top, 4 right-top, 8 right-bottom), the bubble's size and the point on screen.
 */
public class RoutePoint {
    public LatLng latLng;
    public int index;
    public double distance;
    /**
     * A bit set of the flags above, so several directions may be allowed at once.
     */
    public int direction;
    public int[] placement;
    public Point screenPoint;
}
