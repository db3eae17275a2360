package app.navi.service;

/**
 * A speed source used during navigation.
 */
public interface NavEngine {

    /**
     * NavEngineImpl calls this on the main looper, so implementations run on the main thread.
     */
    interface SpeedListener {
        /** Speed in metres per second. */
        void onSpeedChanged(float speed);
    }
}
