// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): a driving route
// query. The stand-in has no road network for cars: its route is the straight line between the points.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DrivingParam {
    public enum RoadType {
        ON_MAIN_ROAD_BELOW_BRIDGE
    }

    public final LatLng from;
    public final LatLng to;
    public RoadType roadType;
    public int heading;
    public int accuracy;

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public DrivingParam roadType(RoadType roadType) {
        this.roadType = roadType;
        return this;
    }

    public DrivingParam heading(int heading) {
        this.heading = heading;
        return this;
    }

    public DrivingParam accuracy(int accuracy) {
        this.accuracy = accuracy;
        return this;
    }
}
