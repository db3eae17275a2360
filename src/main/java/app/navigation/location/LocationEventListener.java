package app.navigation.location;

/**
 * What LocationController reports: locations and the state of the GPS signal.
 */
public interface LocationEventListener {

    /** A location to follow the route with. */
    void onMatchLocation(NavLocation location);

    /** A location too uncertain to follow the route with. */
    void onInvalidLocation(NavLocation location);

    /** Signal level; below 3 is weak. */
    void onGpsSignalChanged(int level);

    /**
     * These two carry no level; onGpsSignalChanged reports the level itself.
     */
    void onGpsWeakNotify();

    void onGpsStrong();

    /** GPS fix type of the latest location. */
    void onGpsRssi(int rssi);

    void onEnableState(boolean enabled);

    /** 1 good, 2 not good. */
    void onGpsStatusChanged(int status);
}
