/*
 * Geometry helpers on latitude and longitude: the distance from a point to a segment and the
 * initial bearing between two points, with degree and radian conversion and angle normalisation.
 */
package navi.util;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class GeoUtils {

    // 点到线段的距离：先在弧度平面上求投影点，再计算到投影点的距离
    public static double distanceToSegment(LatLng position, LatLng segmentStart, LatLng segmentEnd) {
        float distance;
        // A segment whose ends coincide has no direction, so the distance is measured to its
        // start, which also avoids dividing by a zero squared length.
        if (segmentStart.latitude == segmentEnd.latitude && segmentStart.longitude == segmentEnd.longitude) {
            distance = GeoUtil.distance(position, segmentStart);
        } else {
            double px = toRadians(position.latitude);
            double lon = toRadians(position.longitude);
            double sx = toRadians(segmentStart.latitude);
            double sy = toRadians(segmentStart.longitude);
            double ex = toRadians(segmentEnd.latitude);
            double ey = toRadians(segmentEnd.longitude);
            double l2 = ((ex - sx) * (ex - sx)) + ((ey - sy) * (ey - sy));
            double t = (((px - sx) * (ex - sx)) + ((lon - sy) * (ey - sy))) / l2;
            // The projection factor is clamped: at or below 0 the start is nearest, at or above 1
            // the end, otherwise the point at that fraction, so t = 0.5 gives the midpoint; the
            // fraction carries over to degrees because radians scale linearly.
            if (!(t <= 0.0d)) {
                if (t >= 1.0d) {
                    segmentStart = segmentEnd;
                } else {
                    segmentStart = new LatLng(segmentStart.latitude + (t * (segmentEnd.latitude - segmentStart.latitude)), segmentStart.longitude + (t * (segmentEnd.longitude - segmentStart.longitude)));
                }
            }
            distance = GeoUtil.distance(position, segmentStart);
        }
        return distance;
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees from 0 up to
     * 360; either null gives 0. Heading east along the equator gives 90, due north gives 0.
     */
    public static double computeBearing(LatLng latlng, LatLng latlng1) {
        if (latlng == null || latlng1 == null) {
            return 0.0d;
        }
        double lat1 = toRadians(latlng.latitude);
        double lon1 = toRadians(latlng.longitude);
        double lat2 = toRadians(latlng1.latitude);
        double deltaLon = toRadians(latlng1.longitude) - lon1;
        return normalizeAngle(toDegrees(Math.atan2(Math.sin(deltaLon) * Math.cos(lat2), (Math.cos(lat1) * Math.sin(lat2)) - ((Math.sin(lat1) * Math.cos(lat2)) * Math.cos(deltaLon)))));
    }

    /**
     * Maps any angle into 0 up to 360, so -90 becomes 270.
     */
    private static double normalizeAngle(double val) {
        double ret = val % 360.0d;
        return ret < 0.0d ? ret + 360.0d : ret;
    }

    private static double toDegrees(double val) {
        return (val * 180.0d) / 3.141592653589793d;
    }

    private static double toRadians(double val) {
        return (3.141592653589793d * val) / 180.0d;
    }
}
