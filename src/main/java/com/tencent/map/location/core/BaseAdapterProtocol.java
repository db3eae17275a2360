package com.tencent.map.location.core;

import android.content.Context;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.location.api.GeoLocationObserver;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;

/**
 * A location adapter: observers register for locations and route-match results, navigation starts
 * and stops route matching and feeds it the locations it follows. The location service behind it is
 * a FusionLocationManager on the fusion location SDK; each of its callbacks goes to the matching
 * dispatch method.
 */
public abstract class BaseAdapterProtocol {
    protected final Context context;
    protected LocationService locationService;

    public BaseAdapterProtocol(Context context) {
        this.context = context;
        // The service is created here, so every adapter starts with a FusionLocationManager wired
        // to the dispatch methods below.
        this.locationService = new FusionLocationManager(context, new FusionLocationManager.LocationListener2() {
            // Start, stop and match start and stop events are taken and ignored.
            @Override
            public void onStop() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onPosMatchStarted() {
            }

            @Override
            public void onPosMatchStopped() {
            }

            @Override
            public void onLocation(TencentGeoLocation location) {
                dispatchLocation(location);
            }

            @Override
            public void onMatchLocation(MatchLocation matchLocation) {
                // the same result reaches onMatchLocationInfo, converted
            }

            @Override
            public void onMatchLocationInfo(MatchLocationInfo matchLocationInfo) {
                dispatchMatchLocation(matchLocationInfo);
            }

            @Override
            public void onGnssInfo(TencentGnssInfo info) {
                dispatchGnssInfo(info);
            }

            @Override
            public void onNmea(String nmea) {
                dispatchNmeaMsg(nmea);
            }
        });
    }

    /**
     * intervalMS is in milliseconds. ObserverHolder keeps the observers registered with anything
     * other than 1000.
     */
    public abstract void addLocationObserver(GeoLocationObserver observer, int intervalMS);

    public abstract void removeLocationObserver(GeoLocationObserver observer);

    public abstract long getGeoLocationHandler();

    public abstract boolean isGeoLocationWorking();

    /**
     * trajectoryID is passed as given. onStropNav, under its name as it stands, is its
     * counterpart.
     */
    public abstract void onStartNav(int trajectoryID);

    public abstract void onStropNav();

    /**
     * Navigation feeds route matching the LocationSignal it follows through this method.
     */
    public abstract void updateMatchLocation(LocationSignal signal);

    /**
     * The dispatch methods are package-private, so only subclasses in this package can implement
     * them.
     */
    abstract void dispatchLocation(TencentGeoLocation location);

    abstract void dispatchNmeaMsg(String nmea);

    abstract void dispatchGnssInfo(TencentGnssInfo info);

    abstract void dispatchMatchLocation(MatchLocationInfo info);
}
