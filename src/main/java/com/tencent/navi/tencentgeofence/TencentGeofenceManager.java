/*
 * The caller feeds locations in through either setTencentLocation overload, and both funnel into
 * check under the same lock that guards the fence list. Each fence is paired with its
 * PendingIntent and a remembered inside flag. An intent goes out only when that flag flips, so
 * staying inside or outside sends nothing more. start must be called before any location counts.
 */
package com.tencent.navi.tencentgeofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the locations it is given against its fences while started: crossing into a fence
 * sends the fence's PendingIntent with extra "entering" true, crossing out with false. Expired
 * fences are dropped.
 */
public class TencentGeofenceManager {

    private final Context mContext;
    private final List<Watched> mFences = new ArrayList<>();
    /**
     * Only check reads this flag. While it is false, locations are ignored, and each fence keeps
     * its last inside state until started again.
     */
    private boolean mStarted;

    private static class Watched {
        final TencentGeofence fence;
        final PendingIntent intent;
        /**
         * Starts false, so a first location inside a fence sends "entering" true, while a first
         * location outside sends nothing.
         */
        boolean inside;

        Watched(TencentGeofence fence, PendingIntent intent) {
            this.fence = fence;
            this.intent = intent;
        }
    }

    public TencentGeofenceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public synchronized void addFence(TencentGeofence fence, PendingIntent intent) {
        mFences.add(new Watched(fence, intent));
    }

    public synchronized void removeAllFences() {
        mFences.clear();
    }

    public void setTencentLocation(TencentLocation location, int level, String description) {
        // Fixes whose level is not ERROR_OK are dropped without touching any fence state.
        if (location != null && level == TencentLocation.ERROR_OK) {
            check(location.getLatitude(), location.getLongitude());
        }
    }

    public void setTencentLocation(Location location) {
        if (location != null) {
            check(location.getLatitude(), location.getLongitude());
        }
    }

    private synchronized void check(double latitude, double longitude) {
        if (!mStarted) {
            return;
        }
        long now = System.currentTimeMillis();
        // Expired fences are removed before the test, so they send no further intents, neither
        // entering nor leaving.
        mFences.removeIf(w -> w.fence.expiresAt < now);
        for (Watched w : mFences) {
            // A point exactly on the circle counts as inside. With radius 100, a distance of 100
            // gives inside.
            boolean inside = TencentLocationUtils.distanceBetween(latitude, longitude,
                    w.fence.latitude, w.fence.longitude) <= w.fence.radius;
            if (inside != w.inside) {
                w.inside = inside;
                try {
                    // The remembered flag is updated before sending, so a cancelled intent still
                    // records the new state and is not retried on the next location.
                    w.intent.send(mContext, 0, new Intent().putExtra("entering", inside));
                } catch (PendingIntent.CanceledException e) {
                    // the fence's owner cancelled it: nothing to tell
                }
            }
        }
    }
}
