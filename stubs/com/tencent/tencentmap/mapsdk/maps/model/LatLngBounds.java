// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the smallest
// latitude/longitude box around a set of points.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLngBounds {
    /** Both corners are null when the builder was given no point. */
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** The box both this and other cover, or null where they do not meet. */
    public LatLngBounds intersect(LatLngBounds other) {
        if (southwest == null || other == null || other.southwest == null) {
            return null;
        }
        double south = Math.max(southwest.latitude, other.southwest.latitude);
        double north = Math.min(northeast.latitude, other.northeast.latitude);
        double west = Math.max(southwest.longitude, other.southwest.longitude);
        double east = Math.min(northeast.longitude, other.northeast.longitude);
        if (south > north || west > east) {
            return null;
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    public boolean contains(LatLngBounds other) {
        return southwest != null && other != null && other.southwest != null
                && other.southwest.latitude >= southwest.latitude && other.northeast.latitude <= northeast.latitude
                && other.southwest.longitude >= southwest.longitude && other.northeast.longitude <= northeast.longitude;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private double south = Double.NaN;
        private double west;
        private double north;
        private double east;

        public Builder() {
        }

        public Builder include(LatLng point) {
            return include(java.util.Collections.singletonList(point));
        }

        public Builder include(Iterable<LatLng> points) {
            for (LatLng p : points) {
                if (Double.isNaN(south)) {
                    south = north = p.latitude;
                    west = east = p.longitude;
                } else {
                    south = Math.min(south, p.latitude);
                    north = Math.max(north, p.latitude);
                    west = Math.min(west, p.longitude);
                    east = Math.max(east, p.longitude);
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(south)) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
