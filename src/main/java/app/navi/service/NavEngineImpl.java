/*
 * Turns GPS fixes into speed reports. start registers a listener with the system location service,
 * each fix that carries a speed goes to the speed listener, and stop removes the registration. The
 * locationManager field doubles as the state flag: it is non-null only while updates are
 * registered, so stop after a failed or skipped start does nothing.
 */
package app.navi.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reports the device's speed from its GPS fixes.
 */
public class NavEngineImpl implements NavEngine {
    private final Context context;
    private SpeedListener speedListener;
    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes without a speed are dropped rather than reported as zero, and a null listener
            // discards every fix.
            if (speedListener != null && location.hasSpeed()) {
                speedListener.onSpeedChanged(location.getSpeed());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public NavEngineImpl(Context context) {
        this.context = context;
    }

    public void setSpeedListener(SpeedListener listener) {
        this.speedListener = listener;
    }

    public void start() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // Asks for a fix every 1000 ms with no minimum distance, delivered on the main thread
            // whichever thread calls start.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no GPS: no speed is reported.
            locationManager = null;
        }
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }
}
