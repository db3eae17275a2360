// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): location arithmetic.
package com.tencent.map.geolocation;

import android.location.Location;

public final class TencentLocationUtils {
    private TencentLocationUtils() {
    }

    /** Distance in metres between two points (WGS84 ellipsoid). */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }
}
