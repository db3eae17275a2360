// Stand-in for the Tencent fusion location SDK (com.tencent.map.fusionlocation): a fused location,
// wrapping the location SDK's fix.
package com.tencent.map.fusionlocation.model;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.geolocation.TencentLocation;

import java.util.Calendar;

public class TencentGeoLocation {
    private final TencentLocation location;

    public TencentGeoLocation(TencentLocation location) {
        this.location = location;
    }

    public TencentLocation getLocation() {
        return location;
    }

    /** The fix as a signal for route matching. */
    public LocationSignal transLocationSignal() {
        final Calendar time = Calendar.getInstance();
        time.setTimeInMillis(location.getTime());
        return new LocationSignal() {
            public double getLatitude() { return location.getLatitude(); }
            public double getLongitude() { return location.getLongitude(); }
            public double getAltitude() { return location.getAltitude(); }
            public float getAccuracy() { return location.getAccuracy(); }
            public float getBearing() { return location.getBearing(); }
            public float getDirection() { return location.getBearing(); }
            public float getSpeed() { return location.getSpeed(); }
            public float getDeltaAngle() { return location.getDeltaAngle(); }
            public float getDeltaSpeed() { return location.getDeltaSpeed(); }
            public int getGpsAvailable() { return location.getGPSRssi() > 0 ? 1 : 0; }
            public float getHdop() { return 0f; }
            public float getPdop() { return 0f; }
            public float getVdop() { return 0f; }
            public int getInOut() { return location.getInOutStatus(); }
            public int getIsEncrypted() { return 0; }
            public double getMainConfidence() { return 0d; }
            public double getQuality() { return 0d; }
            public int getSatelliteNum() { return 0; }
            public int getSourceForRoute() { return location.getSourceProvider(); }
            public long getTickTime() { return location.getElapsedRealtime(); }
            public int getMotion() { return 0; }
            public int getType() { return location.getGPSRssi(); }
            public long getTimestamp() { return location.getTime(); }
            public int getYear() { return time.get(Calendar.YEAR); }
            public int getMonth() { return time.get(Calendar.MONTH) + 1; }
            public int getDay() { return time.get(Calendar.DAY_OF_MONTH); }
            public int getHour() { return time.get(Calendar.HOUR_OF_DAY); }
            public int getMinute() { return time.get(Calendar.MINUTE); }
            public int getSecond() { return time.get(Calendar.SECOND); }
        };
    }
}
