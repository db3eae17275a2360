package com.tencent.map.ama.data.route.car;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A via point of a route, where the car view puts its via marker.
 */
public class RoutePassPoint {
    public LatLng point;

    /**
     * Keeps the given LatLng itself, not a copy.
     */
    public RoutePassPoint(LatLng point) {
        this.point = point;
    }
}
