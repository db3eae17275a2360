// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): hands on the fixes of
// Android's LocationManager. A request registers the device's GPS (when allowed) and network
// providers; each Android Location becomes a TencentLocation delivered with ERROR_OK, with the
// Geocoder's address for request levels above 0. Fixes keep the datum the device gives them; the
// coordinate type is only recorded.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    /** No provider could be registered: the device has none, or location permission is missing. */
    private static final int ERROR_NO_PROVIDER = 1;
    /** The manager was made by getInstance() before any getInstance(Context, ...). */
    private static final int ERROR_NO_CONTEXT = 2;
    /** The listener given was null. */
    private static final int ERROR_NO_LISTENER = 3;

    private static TencentLocationManager instance;

    private final Context context;
    private final Map<TencentLocationListener, Delivery> deliveries = new HashMap<>();
    private TencentLocation lastKnown;
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** extras is accepted for the callers' two-argument form and not used. One instance per
     *  application (a new one when the application changes, as between tests). */
    public static synchronized TencentLocationManager getInstance(Context context, Object extras) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance made earlier with a Context; without one, requests fail with an error code. */
    public static synchronized TencentLocationManager getInstance() {
        if (instance == null) {
            instance = new TencentLocationManager(null);
        }
        return instance;
    }

    /**
     * This stub always gives the same fixed text, unlike the Tencent location SDK, whose
     * getVersion gives its own version.
     */
    public String getVersion() {
        return "android-location-standin-1.0";
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Fixes arrive on the calling thread's looper (the main looper if it has none); flags is
     *  accepted and not used. Returns ERROR_OK or a non-zero error code. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, int flags) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return register(request, listener, looper, false);
    }

    /** One fresh fix, with its address, delivered on looper; then the request ends by itself. */
    public int requestSingleLocationFresh(TencentLocationListener listener, Looper looper) {
        return register(TencentLocationRequest.create().setInterval(0).setRequestLevel(1), listener, looper, true);
    }

    public void removeUpdates(TencentLocationListener listener) {
        Delivery delivery = deliveries.remove(listener);
        LocationManager locationManager = androidManager();
        if (delivery != null && locationManager != null) {
            locationManager.removeUpdates(delivery);
        }
    }

    /** The last fix delivered, else the device's last known fix, else null. */
    public TencentLocation getLastKnownLocation() {
        if (lastKnown != null) {
            return lastKnown;
        }
        LocationManager locationManager = androidManager();
        if (locationManager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new TencentLocation(location, null);
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission, or the device lacks this provider
            }
        }
        return null;
    }

    private int register(TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean single) {
        if (listener == null) {
            return ERROR_NO_LISTENER;
        }
        removeUpdates(listener);
        LocationManager locationManager = androidManager();
        if (locationManager == null) {
            return ERROR_NO_CONTEXT;
        }
        List<String> providers = new ArrayList<>();
        if (request.isAllowGPS()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        List<String> present = locationManager.getAllProviders();
        Delivery delivery = new Delivery(request, listener, single);
        boolean registered = false;
        for (String provider : providers) {
            if (!present.contains(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, delivery, looper);
                registered = true;
            } catch (SecurityException ignored) {
                // location permission not granted
            }
        }
        if (!registered) {
            return ERROR_NO_PROVIDER;
        }
        deliveries.put(listener, delivery);
        return TencentLocation.ERROR_OK;
    }

    private LocationManager androidManager() {
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Address lookUpAddress(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Turns the Android callbacks of one request into TencentLocationListener calls. */
    private class Delivery implements LocationListener {
        private final TencentLocationRequest request;
        private final TencentLocationListener listener;
        private final boolean single;

        Delivery(TencentLocationRequest request, TencentLocationListener listener, boolean single) {
            this.request = request;
            this.listener = listener;
            this.single = single;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (deliveries.get(listener) != this) {
                return;
            }
            if (single) {
                removeUpdates(listener);
            }
            Address address = request.getRequestLevel() > 0 ? lookUpAddress(location) : null;
            lastKnown = new TencentLocation(location, address);
            listener.onLocationChanged(lastKnown, TencentLocation.ERROR_OK, "OK");
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onStatusUpdate(provider, 1, provider + " enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onStatusUpdate(provider, 0, provider + " disabled");
        }
    }
}
