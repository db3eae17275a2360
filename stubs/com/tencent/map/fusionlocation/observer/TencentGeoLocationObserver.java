// Stand-in for the Tencent fusion location SDK (com.tencent.map.fusionlocation): an observer of
// fused locations, satellite status and NMEA sentences.
package com.tencent.map.fusionlocation.observer;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;

public interface TencentGeoLocationObserver {
    void onGeoLocationChanged(TencentGeoLocation location);

    void onGNSSInfoChanged(TencentGnssInfo info);

    void onNmeaMsgChanged(String nmea);
}
