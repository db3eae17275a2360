package app.navigation.location;

import com.tencent.map.ama.data.route.Route;

/**
 * The device's locations: LocationController hands each one in (handleLocation) and this provider
 * passes it on to the controller's listener, with the GPS status it is told.
 */
class GpsLocationProvider implements LocationProvider {
    private LocationUpdateListener locationListener;
    private GpsStatusListener gpsStatusListener;
    private NavLocation lastLocation;

    @Override
    public void startSimulation(Route route) {
        // This only clears the last location, so getLastLocation returns null until the next one;
        // nothing is simulated here.
        lastLocation = null;
    }

    @Override
    public void stopSimulation() {
        lastLocation = null;
    }

    @Override
    public void setLocationListener(LocationUpdateListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void setGpsStatusListener(GpsStatusListener listener) {
        this.gpsStatusListener = listener;
    }

    @Override
    public NavLocation getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onGpsStatusChanged(int status) {
        if (gpsStatusListener != null) {
            gpsStatusListener.onGpsStatusChanged(status);
        }
    }

    @Override
    public void onLocation(NavLocation location) {
        // The location is stored before it is passed on, so a listener calling getLastLocation
        // sees this same location.
        lastLocation = location;
        if (locationListener != null) {
            locationListener.onLocation(location);
        }
    }
}
