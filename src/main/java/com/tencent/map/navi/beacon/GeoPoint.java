/*
 * Stores a coordinate as integer millionths of a degree. It can be set from degrees and converted
 * to the map SDK's LatLng.
 */
package com.tencent.map.navi.beacon;

/** A coordinate in millionths of a degree. */
public class GeoPoint {
    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    /** Sets the latitude in degrees. */
    public void setLatitude(double latitude) {
        // The value is rounded to the nearest millionth, not truncated; e.g. 39.9087654 becomes
        // 39908765.
        latitudeE6 = (int) Math.round(latitude * 1e6);
    }

    public void setLongitude(double longitude) {
        longitudeE6 = (int) Math.round(longitude * 1e6);
    }

    public com.tencent.tencentmap.mapsdk.maps.model.LatLng toLatLng() {
        // Dividing by the double 1e6 returns degrees with all six stored decimals.
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(getLatitudeE6() / 1e6, getLongitudeE6() / 1e6);
    }
}
