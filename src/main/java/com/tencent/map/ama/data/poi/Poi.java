package com.tencent.map.ama.data.poi;

import com.tencent.map.navi.beacon.GeoPoint;

/** A place a route starts, ends or passes at. */
public class Poi {
    public String uid;
    public String name;
    public String addr;
    public GeoPoint point;
    public int locationType;

    /** A new Poi with the same id, name, address, point and location type. */
    public Poi briefClone() {
        Poi copy = new Poi();
        copy.uid = uid;
        copy.name = name;
        copy.addr = addr;
        // The GeoPoint is shared, not copied, so changing it changes both Pois.
        copy.point = point;
        copy.locationType = locationType;
        return copy;
    }
}
