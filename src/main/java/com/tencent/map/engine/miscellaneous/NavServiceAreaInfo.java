package com.tencent.map.engine.miscellaneous;

import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A service area ahead on the route, as navigation hands it to the car view.
 */
public class NavServiceAreaInfo {
    /**
     * position is a LatLng, and icon is the Bitmap drawn there.
     */
    public LatLng position;
    public Bitmap icon;
    public boolean alignRight;
}
