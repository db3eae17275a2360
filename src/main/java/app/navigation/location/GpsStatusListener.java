package app.navigation.location;

/**
 * GPS status of a location provider: 0 off, 1 searching, 3 fixed, 4 lost.
 */
public interface GpsStatusListener {

    /**
     * GpsLocationProvider forwards the status as given, without checking its range.
     */
    void onGpsStatusChanged(int status);
}
