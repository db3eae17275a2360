// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): where the map camera
// looks (centre, zoom level, tilt and bearing in degrees).
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition(target=" + target + ", zoom=" + zoom + ", tilt=" + tilt
                + ", bearing=" + bearing + ")";
    }
}
