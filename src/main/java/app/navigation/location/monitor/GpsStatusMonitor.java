/*
 * Uses two delayed tasks on the main thread as a watchdog. Every fix cancels both and schedules
 * them again, so they fire only after 5 s or 15 s with no fix. The weak flag makes the weak notice
 * fire once per outage, and the restored notice only after one.
 */
package app.navigation.location.monitor;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the GPS fixes of a navigation session: no fix for 5 s makes the signal weak, for 15 s
 * lost; the next fix restores it.
 */
public class GpsStatusMonitor {
    private static final long WEAK_AFTER_MS = 5000;
    private static final long LOST_AFTER_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GpsMonitorCallback callback;
    private boolean weak = false;

    private final Runnable weakCheck = new Runnable() {
        @Override
        public void run() {
            if (callback != null && !weak) {
                weak = true;
                callback.onGpsWeakNotify();
            }
        }
    };

    private final Runnable lostCheck = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onGpsSignalLost();
            }
        }
    };

    public GpsStatusMonitor(GpsMonitorCallback callback) {
        this.callback = callback;
    }

    public void onGpsLocationReceived() {
        handler.removeCallbacks(weakCheck);
        handler.removeCallbacks(lostCheck);
        // For example, fixes at 0 s and 3 s push the weak notice to 8 s and the lost notice to 18
        // s, and a fix at 9 s then reports restored.
        if (weak) {
            weak = false;
            if (callback != null) {
                callback.onGpsSignalRestored();
            }
        }
        handler.postDelayed(weakCheck, WEAK_AFTER_MS);
        handler.postDelayed(lostCheck, LOST_AFTER_MS);
    }

    public void release() {
        handler.removeCallbacks(weakCheck);
        handler.removeCallbacks(lostCheck);
        // Once the callback is cleared, the checks report nothing even if fixes keep arriving.
        callback = null;
    }

    public interface GpsMonitorCallback {

        void onGpsSignalState(int status);

        void onGpsSignalLost();

        void onGpsWeakNotify();

        void onGpsSignalRestored();
    }
}
