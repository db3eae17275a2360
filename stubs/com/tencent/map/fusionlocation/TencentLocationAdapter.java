// Stand-in for the Tencent fusion location SDK (com.tencent.map.fusionlocation): its adapter, a
// device. Common location hands on the fixes of Android's LocationManager (through the location
// SDK stand-in, TencentLocationManager) to the observers as TencentGeoLocation. There is no indoor
// positioning and no route matching of its own (the navigation SDK's session follows the route):
// the signals, route settings and match listeners it is given are dropped. One instance
// per application (a new one when the application changes, as between tests).
package com.tencent.map.fusionlocation;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.observer.TencentGeoLocationObserver;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentLocationAdapter {
    private static volatile boolean mockGpsEnabled = false;
    private static TencentLocationAdapter instance;

    private final Context context;
    private final List<TencentGeoLocationObserver> observers = new CopyOnWriteArrayList<>();
    private long lastGuideHandle;

    private final TencentLocationListener fixes = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error != TencentLocation.ERROR_OK) {
                return;
            }
            TencentGeoLocation geoLocation = new TencentGeoLocation(location);
            for (TencentGeoLocationObserver observer : observers) {
                observer.onGeoLocationChanged(geoLocation);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }

        @Override
        public void onGnssInfoChanged(Object gnssInfo) {
        }

        @Override
        public void onNmeaMsgChanged(String nmea) {
        }
    };

    private TencentLocationAdapter(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationAdapter getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationAdapter(context.getApplicationContext());
        }
        return instance;
    }

    public static void setMockGpsEnable(Boolean enable) {
        mockGpsEnabled = enable != null && enable;
    }

    /** Debug output (its levels, folder and callback) is not written by this stand-in. */
    public void setDebuggable(boolean debuggable, int logLevel, int outputLevel, String path, Object callback) {
    }

    /** The device's identity (name and value) is not sent anywhere. */
    public static void setDeviceId(Context context, Pair<String, String> deviceId) {
    }

    public void addLocationObserver(TencentGeoLocationObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteLocationObserver(TencentGeoLocationObserver observer) {
        observers.remove(observer);
    }

    /** Asks the device for fixes as the request says; returns ERROR_OK or the location SDK's error code. */
    public int startCommonLocation(TencentLocationRequest request, int flags) {
        return TencentLocationManager.getInstance(context, null).requestLocationUpdates(request, fixes, flags);
    }

    /** Removes the device listeners of startCommonLocation. */
    public void stopCommonLocation() {
        TencentLocationManager.getInstance(context, null).removeUpdates(fixes);
    }

    public void startIndoorLocation() {
    }

    public void stopIndoorLocation() {
    }

    public void setLocationSignal(LocationSignal signal) {
    }

    /** A handle of a matching session; no engine runs behind it. */
    public RouteMatch initRouteMatch(Context context, LocationConfig config) {
        return new RouteMatch(++lastGuideHandle);
    }

    public void setRouteMode(int routeMode) {
    }

    public void setNaviType(int naviType) {
    }

    /** No match result is ever computed here, so no listener is called. */
    public void addMatchResultListener(PosMatchResultListener listener, Looper looper) {
    }

    public void removeMatchResultListener(PosMatchResultListener listener) {
    }

    public void destroyRouteMatch() {
    }

    /** What initRouteMatch gives: the session's handle. */
    public static class RouteMatch {
        private final long guideHandle;

        RouteMatch(long guideHandle) {
            this.guideHandle = guideHandle;
        }

        public long getFusionLocationEngineGuideHandler() {
            return guideHandle;
        }
    }
}
