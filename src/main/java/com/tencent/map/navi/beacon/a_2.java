package com.tencent.map.navi.beacon;

/**
 * A point by longitude (a) and latitude (b), as the simulated drive steps along a route.
 */
public class a_2 {
    public double a;
    public double b;

    /**
     * Longitude comes first here, unlike LatLng.
     */
    public a_2(double longitude, double latitude) {
        this.a = longitude;
        this.b = latitude;
    }
}
