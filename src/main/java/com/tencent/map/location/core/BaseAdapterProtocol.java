package com.tencent.map.location.core;

import android.content.Context;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.location.api.GeoLocationObserver;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;

/**
 * A location adapter: observers register for locations and route-match results, navigation starts
 * and stops route matching and feeds it the locations it follows. The location service behind it
 * (FusionLocationManager on the fusion location SDK) is not in this build, so locationService stays
 * null and the adapter only keeps its observers.
 */
public abstract class BaseAdapterProtocol {
    protected final Context context;
    protected LocationService locationService;

    public BaseAdapterProtocol(Context context) {
        this.context = context;
    }

    public abstract void addLocationObserver(GeoLocationObserver observer, int intervalMS);

    public abstract void removeLocationObserver(GeoLocationObserver observer);

    public abstract long getGeoLocationHandler();

    public abstract boolean isGeoLocationWorking();

    public abstract void onStartNav(int trajectoryID);

    public abstract void onStropNav();

    public abstract void updateMatchLocation(LocationSignal signal);

    abstract void dispatchLocation(TencentGeoLocation location);

    abstract void dispatchNmeaMsg(String nmea);

    abstract void dispatchGnssInfo(TencentGnssInfo info);

    abstract void dispatchMatchLocation(MatchLocationInfo info);
}
