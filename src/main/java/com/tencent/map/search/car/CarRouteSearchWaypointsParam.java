package com.tencent.map.search.car;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.navi.beacon.GeoPoint;

/**
 * A via point of a car route request. passTag 1 marks a point whose area (tl top-left, br bottom-right, at
 * scaleLevel) goes with the request.
 */
public class CarRouteSearchWaypointsParam {
    public Poi pass;
    public byte passTag;
    public GeoPoint tl;
    public GeoPoint br;
    public int scaleLevel;

    /**
     * Only the point is set, and passTag stays 0, so no area goes with it until one is set.
     */
    public CarRouteSearchWaypointsParam(Poi pass) {
        this.pass = pass;
    }
}
