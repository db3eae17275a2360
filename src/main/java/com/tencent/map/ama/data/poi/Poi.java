package com.tencent.map.ama.data.poi;

import com.tencent.map.navi.beacon.GeoPoint;

/** A place a route starts, ends or passes at. */
public class Poi {
    public String uid;
    public String name;
    public GeoPoint point;
    public int locationType;
}
