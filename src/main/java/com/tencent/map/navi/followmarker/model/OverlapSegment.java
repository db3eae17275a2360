package com.tencent.map.navi.followmarker.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

/**
 * A stretch where a backup route runs on the current route: its bounds and first point index.
 */
public class OverlapSegment {
    public LatLngBounds bounds;
    /**
     * Index of the backup route point where the overlap begins.
     */
    public int startIndex;
}
