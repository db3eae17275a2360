// Stand-in for the map base library (com.tencent.pangu.mapbase.common, a native struct): a
// latitude and longitude.
package com.tencent.pangu.mapbase.common;

public class GeoCoordinate {
    private final double latitude;
    private final double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
