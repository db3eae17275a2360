package com.tencent.map.ama.data.route;

import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A speed camera ahead as the car view marks it: where, its icon, and whether the icon hangs to
 * the left of the point (alignRight) rather than to the right.
 */
public class ElectronicEyeMarkerInfo {
    public LatLng position;
    /**
     * A new instance has a null position and icon, and alignRight false, which puts the icon to
     * the right.
     */
    public Bitmap icon;
    public boolean alignRight;
}
