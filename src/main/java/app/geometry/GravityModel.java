/*
 * Computes a gravity vector whose only nonzero component, z, is minus a normal-gravity value that
 * grows with latitude (in degrees) and falls with altitude. The last inputs and the result are
 * cached in static fields.
 */
package app.geometry;

import java.util.Arrays;

public class GravityModel {
    private static double lastLatitude = Double.MAX_VALUE;
    private static double lastAltitude = Double.MIN_VALUE;
    private static double[] gravityVector = new double[3];

    public static double[] computeGravity(double lat, double alt) {
        // Returns the same shared array when latitude is within 0.1 and altitude within 1.0 of the
        // previous call; the MAX_VALUE start forces the first computation.
        if (DoubleComparator.approxEqual(lastLatitude, lat, 0.1) && DoubleComparator.approxEqual(lastAltitude, alt, 1.0)) {
            return gravityVector;
        }
        double latRad = Math.toRadians(lat);
        double sinLat = Math.sin(latRad);
        double sin2Lat = Math.sin(latRad * 2.0);
        Arrays.fill(gravityVector, 0.0);
        gravityVector[2] = -((0.0053024 * sinLat * sinLat + 1.0 - 5.8e-6 * sin2Lat * sin2Lat) * 9.780327 - (3.0877e-6 - 4.0e-9 * sinLat * sinLat) * alt + 7.2e-14 * alt * alt);
        lastLatitude = lat;
        lastAltitude = alt;
        return gravityVector;
    }
}
