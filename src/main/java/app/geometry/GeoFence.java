/*
 * Decides whether a latitude/longitude point lies inside a fixed polygon given as a coordinate
 * table. A static initializer copies the table into a vertex list and records its bounding box, so
 * both are ready before contains is first called. contains rejects points outside that box cheaply
 * and passes the rest to a ray-casting test that counts polygon edges crossed at or east of the
 * point.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.List;

public class GeoFence {
    /**
     * Start values lie beyond any valid coordinate, so the first vertex read in initBounds
     * replaces each of them.
     */
    private static double minLng = 360; //最小经度
    private static double minLat = 360; //最小纬度
    private static double maxLng = -360; //最大经度
    private static double maxLat = -360; //最大纬度
    //The last point isn't as same as the first one.
    private static double[][] boundaryCoords = {
            {53.540307, 122.380829},
            {53.399707, 120.821285},
            {52.749594, 119.919891},
            {49.95122, 116.580048},
            {47.901614, 115.437469},
            {47.070122, 118.381805},
            {45.213004, 112.009735},
            {42.714732, 107.834930},
            {42.779275, 100.100555},
            {42.908160, 96.497040},
            {44.433780, 95.442352},
            {45.614037, 91.091766},
            {47.606163, 91.003876},
            {49.439557, 87.180634},
            {47.398349, 82.961884},
            {44.964798, 79.753876},
            {42.358544, 79.885712},
            {40.513799, 73.689423},
            {36.562600, 73.758774},
            {33.760882, 76.457977},
            {31.989442, 77.688446},
            {28.497661, 84.280243},
            {27.166695, 88.394279},
            {26.755421, 92.118645},
            {27.936181, 97.379379},
            {24.166802, 97.115707},
            {21.350781, 99.972153},
            {21.105000, 101.707993},
            {23.120154, 105.355453},
            {21.915019, 106.646605},
            {21.350781, 107.684555},
            {16.762468, 109.002914},
            {18.729502, 111.174774},
            {21.268900, 112.782211},
            {22.998852, 117.176743},
            {25.019304, 119.973391},
            {27.117813, 120.890121},
            {27.761330, 121.821041},
            {30.097613, 123.451653},
            {33.155948, 120.999985},
            {35.209722, 120.143051},
            {36.914764, 122.913322},
            {39.842286, 124.273911},
            {41.294317, 128.272934},
            {42.815551, 131.197872},
            {45.026950, 133.172836},
            {48.048710, 135.040512},
            {48.618385, 134.337387},
            {47.886881, 131.700668},
            {49.196064, 130.536118},
            {50.708634, 127.613754},
            {53.133590, 125.833969},
            {53.657661, 123.329086}}; //和第一个点不一样
    /**
     * Consecutive entries form polygon edges; the closing edge from the last entry back to the
     * first is formed by rayCastContains, not stored here.
     */
    private static List<Vertex> vertices = new ArrayList<>();

    static {
        initBounds();
    }

    private static void initBounds() {
        for (int i = 0; i < boundaryCoords.length; i++) {
            double lat = boundaryCoords[i][0];
            double lng = boundaryCoords[i][1];

            if (lat < minLat) {
                minLat = lat;
            }
            if (lat > maxLat) {
                maxLat = lat;
            }
            if (lng < minLng) {
                minLng = lng;
            }
            if (lng > maxLng) {
                maxLng = lng;
            }
            vertices.add(new Vertex(lat, lng));
        }
    }

    private static boolean rayCastContains(double latitude, double longitude) {
        int intersectCount = 0;
        Vertex vertA = vertices.get(0);
        Vertex vertB;
        int size = vertices.size();
        // Runs size times; i % size wraps the final step back to index 0, so every edge, including
        // the closing one, is tested.
        for (int i = 1; i <= size; i++) {
            vertB = vertices.get(i % size);
            // The latitude range is open at its lower end and closed at its upper end, so a vertex
            // shared by two edges counts once; edges of equal latitude are skipped, which also
            // keeps the division below from being by zero, and only edges reaching at or east of
            // the point can be crossed.
            if (latitude > Math.min(vertA.getLatitude(), vertB.getLatitude()) && latitude <= Math.max(vertA.getLatitude(), vertB.getLatitude()) && longitude <= Math.max(vertA.getLongitude(), vertB.getLongitude()) && vertA.getLatitude() != vertB.getLatitude()) {
                // Longitude where the edge meets the point's latitude; an edge from (0, 0) to (10,
                // 10) at latitude 5 gives 5.
                double xinters = (latitude - vertA.getLatitude()) * (vertB.getLongitude() - vertA.getLongitude()) / (vertB.getLatitude() - vertA.getLatitude()) + vertA.getLongitude();
                // For a north-south edge the crossing is its fixed longitude, already checked
                // against the point above, so it counts directly.
                if (vertA.getLongitude() == vertB.getLongitude() || longitude <= xinters) {
                    intersectCount++;
                }
            }
            vertA = vertB;
        }

        // An odd number of crossings puts the point inside.
        return intersectCount % 2 != 0;
    }

    public static boolean contains(double lat, double lng) {
        boolean result = false;
        // Points on the box border still reach the ray test.
        if (lat >= minLat && lng >= minLng && lat <= maxLat && lng <= maxLng) {
            result = rayCastContains(lat, lng);
        }
        return result;
    }

    static class Vertex {
        double latitude;
        double longitude;

        public Vertex(double lat, double lng) {
            this.latitude = lat;
            this.longitude = lng;
        }

        protected double getLatitude() {
            return latitude;
        }

        protected double getLongitude() {
            return longitude;
        }
    }
}
