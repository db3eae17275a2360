// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): receives location fixes and
// provider status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** name is the provider ("gps", "network"); status is 1 when it was enabled, 0 when disabled. */
    void onStatusUpdate(String name, int status, String desc);

    void onGnssInfoChanged(Object gnssInfo);

    void onNmeaMsgChanged(String nmea);
}
