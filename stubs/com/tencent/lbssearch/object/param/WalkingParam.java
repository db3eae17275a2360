// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): a walking route
// query between two points.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WalkingParam {
    public LatLng from;
    public LatLng to;

    public WalkingParam from(LatLng from) {
        this.from = from;
        return this;
    }

    public WalkingParam to(LatLng to) {
        this.to = to;
        return this;
    }

    /** Whether both points are given. */
    public boolean checkParams() {
        return from != null && to != null;
    }
}
