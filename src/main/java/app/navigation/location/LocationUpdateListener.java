package app.navigation.location;

/**
 * Receives the locations of a provider.
 */
public interface LocationUpdateListener {

    /**
     * Called once per location, after GpsLocationProvider has stored it as its last.
     */
    void onLocation(NavLocation location);
}
