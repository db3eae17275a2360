// Stand-in for the native guidance engine's route matching (com.tencent.map.navigation.guidance,
// JNI): projects a location onto the route being followed, giving the route point before the
// projection, the projected point, the distance off the route and the road's direction there.
package com.tencent.map.navigation.guidance;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class GuidanceRouteMatch {
    private static final double EARTH_RADIUS = 6371000d;

    private final List<LatLng> points;

    public GuidanceRouteMatch(List<LatLng> points) {
        this.points = points;
    }

    /** The match of one location; null when the route has fewer than two points. */
    public Match match(double latitude, double longitude) {
        if (points == null || points.size() < 2) {
            return null;
        }
        Match best = null;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            // local metres around a: x east, y north
            double cos = Math.cos(Math.toRadians(a.latitude));
            double bx = Math.toRadians(b.longitude - a.longitude) * cos * EARTH_RADIUS;
            double by = Math.toRadians(b.latitude - a.latitude) * EARTH_RADIUS;
            double px = Math.toRadians(longitude - a.longitude) * cos * EARTH_RADIUS;
            double py = Math.toRadians(latitude - a.latitude) * EARTH_RADIUS;
            double len2 = bx * bx + by * by;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
            double dx = px - t * bx;
            double dy = py - t * by;
            double off = Math.sqrt(dx * dx + dy * dy);
            if (best == null || off < best.distanceOff) {
                best = new Match();
                best.prePointIndex = i;
                best.latitude = a.latitude + t * (b.latitude - a.latitude);
                best.longitude = a.longitude + t * (b.longitude - a.longitude);
                best.distanceOff = off;
                double bearing = Math.toDegrees(Math.atan2(bx, by));
                best.roadDirection = (float) (bearing < 0 ? bearing + 360 : bearing);
            }
        }
        return best;
    }

    public static class Match {
        public int prePointIndex;
        public double latitude;
        public double longitude;
        /** Metres between the location and the route. */
        public double distanceOff;
        /** Degrees clockwise from north. */
        public float roadDirection;
    }
}
