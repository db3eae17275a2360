package com.tencent.map.location.core;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.location.api.GeoLocationObserver;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;

import java.util.Observable;

/**
 * An observer of a location adapter that takes device locations only while acceptLocation says so
 * and always takes route-match results.
 */
public abstract class CompatObserver implements GeoLocationObserver {

    /** Whether device locations are wanted now. */
    public boolean acceptLocation() {
        return true;
    }

    /**
     * isActive defers to acceptLocation, so overriding either one changes what update lets
     * through.
     */
    public boolean isActive() {
        return acceptLocation();
    }

    public void onGeoLocationChanged(TencentGeoLocation location) {
    }

    public void onGNSSInfoChanged(TencentGnssInfo info) {
    }

    public void onNmeaMsgChanged(String nmea) {
    }

    public void onMatchLocationInfo(MatchLocationInfo info) {
    }

    /**
     * Package-private, so only code in this package delivers match results. They reach
     * onMatchLocationInfo unfiltered.
     */
    void onMatchLocationChanged(MatchLocationInfo info) {
        onMatchLocationInfo(info);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only device locations pass here, and only while isActive. Any other argument is dropped.
        if (arg instanceof TencentGeoLocation && isActive()) {
            onGeoLocationChanged((TencentGeoLocation) arg);
        }
    }
}
