package com.tencent.map.navi.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A road a route segment runs on, from its point index startNum (at point) on.
 */
public class RoadName {
    private String roadName;
    private int startNum;
    /**
     * The point stays null and startNum 0 until filled in, because nothing here writes them.
     */
    private LatLng point;

    public String getRoadName() {
        return roadName;
    }

    public int getStartNum() {
        return startNum;
    }

    public LatLng getPoint() {
        return point;
    }
}
