package com.tencent.map.ama.data.route;

import com.tencent.map.navi.beacon.GeoPoint;

/** A via point of a route: where the route passes it, the point asked for, and its index on the route's points. */
public class RoutePassPlace {
    public String uid;
    public String name;
    /**
     * point is where the route passes and originalPoint is the one asked for; the two may differ.
     */
    public GeoPoint point;
    public GeoPoint originalPoint;
    public int pointIndex;
}
