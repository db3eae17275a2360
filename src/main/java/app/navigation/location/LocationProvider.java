package app.navigation.location;

import com.tencent.map.ama.data.route.Route;

/**
 * A source of navigation locations (the device's GPS, or a drive simulated along the route).
 */
interface LocationProvider extends GpsStatusListener, LocationUpdateListener {

    void startSimulation(Route route);

    void stopSimulation();

    /**
     * Providers are handed locations and statuses themselves and pass them on to the listeners set
     * here.
     */
    void setLocationListener(LocationUpdateListener listener);

    void setGpsStatusListener(GpsStatusListener listener);

    NavLocation getLastLocation();
}
