package com.tencent.map.ama.data.route.car;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A via point of a route, as the ride and walk views mark it.
 */
public class WayPoint {
    /**
     * These are two separate fields; writing one does not set the other.
     */
    public LatLng latLng;
    public LatLng position;
}
