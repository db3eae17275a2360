/*
 * Holds one circular fence for TencentGeofenceManager. Builder collects its values and build()
 * freezes them into final fields, turning the expiry duration into an absolute clock time at that
 * moment.
 */
package com.tencent.navi.tencentgeofence;

/**
 * A circular geofence: its tag, centre, radius in metres and the time it expires at.
 */
public class TencentGeofence {

    final String tag;
    final double latitude;
    final double longitude;
    final float radius;
    final long expiresAt;

    private TencentGeofence(Builder builder) {
        tag = builder.tag;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        // The duration counts from build(), not from when the fence is added to a manager. With
        // the default of Long.MAX_VALUE / 2 the sum stays far below overflow for any real clock
        // time, so such a fence in effect never expires.
        expiresAt = System.currentTimeMillis() + builder.duration;
    }

    public static class Builder {
        private String tag;
        private double latitude;
        private double longitude;
        private float radius;
        /**
         * The default when setExpirationDuration is never called, in milliseconds, since it is
         * added to currentTimeMillis.
         */
        private long duration = Long.MAX_VALUE / 2;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TencentGeofence build() {
            return new TencentGeofence(this);
        }
    }
}
