/*
 * Exposes one process-wide facade over an IRouteMatch implementation and forwards each public call
 * to it. getInstance builds the singleton. Each forwarding method first stores the result of
 * getiRouteMatch, which returns the cached object or, after resetIRouteMatch cleared it, builds a
 * new one chosen by the kind of class loader ClassLoaderManager holds. Most forwarding methods
 * lock on the instance. The match-result listener add and remove lock on a separate object, and
 * the rest take no lock.
 */
package com.tencent.map.geolocation.routematch;

import navi.log.CrashReporter;

import android.content.Context;
import android.os.Looper;

import app.geometry.BaseRouteMatch;
import app.geometry.ClassLoaderManager;
import app.geometry.DebugTrace;

import com.tencent.map.fusionlocation.HighFreqLocInfoListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.bridge.IRouteMatch;
import com.tencent.map.geolocation.routematch.api.MapMatchFeedbackObserver;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

public class TencentRouteMatcher {
    private static final String TAG = "TencentRouteMatcher";
    /**
     * Set once by getInstance; the second null check inside the class lock keeps two racing first
     * callers from building two instances.
     */
    private static TencentRouteMatcher mInstance = null;

    /**
     * Cached implementation; null only from resetIRouteMatch until the next forwarded call, since
     * every forwarding method writes back what getiRouteMatch returns.
     */
    private IRouteMatch iRouteMatch;
    /**
     * Monitor for addMatchResultListener and removeMatchResultListener only, so these two exclude
     * each other without waiting on calls that hold the instance monitor.
     */
    private final byte[] lock = new byte[1];

    private TencentRouteMatcher() {
        // Creates the implementation at construction, since the field is still null here.
        iRouteMatch = getiRouteMatch();
    }

    public static TencentRouteMatcher getInstance() {
        if (mInstance == null) {
            synchronized (TencentRouteMatcher.class) {
                if (mInstance == null) {
                    mInstance = new TencentRouteMatcher();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the current implementation, or creates one: the base implementation for the
     * app's own class loader, the patched proxy for a dex class loader.
     */
    private IRouteMatch getiRouteMatch() {
        // The cached object wins, so the class loader is consulted only on first use and after a
        // reset.
        if (iRouteMatch != null)
            return iRouteMatch;
        if (DebugTrace.enabled) {
            DebugTrace.trace("resetEntry", "iRMatch will be init");
        }
        IRouteMatch iRMatch = null;
        ClassLoader reflectPlugClassLoader = ClassLoaderManager.getInstance().getClassLoader();
        // PathClassLoader is tested first; a loader of neither type leaves iRMatch null and takes
        // the fallback below.
        if (reflectPlugClassLoader instanceof PathClassLoader) {
            iRMatch = new BaseRouteMatch();
            CrashReporter.getInstance().putTag("iRMatch", "base");
        } else if (reflectPlugClassLoader instanceof DexClassLoader) {
            try {
                Class<?> aClass = reflectPlugClassLoader.loadClass("com.tencent.map.geolocation.proxy" +
                        ".TencentRouteMatcherProxy");
                // The loaded class needs a public no-argument constructor and must implement
                // IRouteMatch; otherwise reflection or the cast throws and the Throwable handler
                // below catches it.
                iRMatch = (IRouteMatch) aClass.getConstructor().newInstance();
                CrashReporter.getInstance().putTag("iRMatch", "patch");
            } catch (Throwable e) {
                e.printStackTrace();
                // Reports the failure and leaves iRMatch null, so the base implementation is used
                // instead of the error reaching the caller.
                CrashReporter.getInstance().report(e, true, "iRMatchError");
            }
        }
        // Guarantees a non-null result; the base backup tag tells this path apart from the normal
        // base one in crash reports.
        if (iRMatch == null) {
            iRMatch = new BaseRouteMatch();
            CrashReporter.getInstance().putTag("iRMatch", "base backup");
        }
        // Only returns the object; callers store it in iRouteMatch themselves.
        return iRMatch;
    }

    public void addHighFreqLocInfoListener(HighFreqLocInfoListener listener, Looper looper) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.addHighFreqLocInfoListener(listener, looper);
    }

    public void addMapMatchFeedbackObserver(MapMatchFeedbackObserver observer, Looper looper) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.addMapMatchFeedbackObserver(observer, looper);
    }

    public void addMatchResultListener(PosMatchResultListener listener, Looper looper) {
        synchronized (lock) {
            iRouteMatch = getiRouteMatch();
            iRouteMatch.addMatchResultListener(listener, looper);
        }
    }

    public synchronized void destroy() {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.destroy();
    }

    public synchronized String getCachedLocationStream() {
        iRouteMatch = getiRouteMatch();
        return iRouteMatch.getCachedLocationStream();
    }

    public MatchLocation getLastMatchLocation() {
        iRouteMatch = getiRouteMatch();
        return iRouteMatch.getLastMatchLocation();
    }

    public long getNPDHandler() {
        iRouteMatch = getiRouteMatch();
        return iRouteMatch.getNPDHandler();
    }

    public String getVersion() {
        iRouteMatch = getiRouteMatch();
        return iRouteMatch.getVersion();
    }

    public synchronized long[] init(Context context, LocationConfig locationConfig) {
        // Rejected before any implementation is created or called.
        if (context == null) {
            throw new IllegalArgumentException("context should not be null!");
        }
        iRouteMatch = getiRouteMatch();
        return iRouteMatch.init(context, locationConfig);
    }

    public void removeHighFreqLocInfoListener(HighFreqLocInfoListener listener) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.removeHighFreqLocInfoListener(listener);
    }

    public void removeMapMatchFeedbackObserver(MapMatchFeedbackObserver observer) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.removeMapMatchFeedbackObserver(observer);
    }

    public void removeMatchResultListener(PosMatchResultListener listener) {
        synchronized (lock) {
            iRouteMatch = getiRouteMatch();
            iRouteMatch.removeMatchResultListener(listener);
        }
    }

    /**
     * Drops the current implementation so that the next call creates it again.
     */
    public synchronized void resetIRouteMatch() {
        // The old implementation is dropped without destroy being called on it here; call destroy
        // first if it has to be shut down.
        iRouteMatch = null;
        if (DebugTrace.enabled) {
            DebugTrace.trace("resetEntry", "iRouteMatch will be null");
        }
    }

    public synchronized void setCloudControlBoolValue(String key, boolean value) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setCloudControlBoolValue(key, value);
    }

    public synchronized void setCloudControlIntValue(String key, int value) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setCloudControlIntValue(key, value);
    }

    public synchronized void setCloudControlStringValue(String key, String value) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setCloudControlStringValue(key, value);
    }

    public synchronized void setDebuggable(boolean b, int logType) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setDebuggable(b, logType);
    }

    public synchronized void setLogSwitch(boolean enable, int output) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setLogSwitch(enable, output);
    }

    public synchronized void setNaviType(int navi_type) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setNaviType(navi_type);
    }

    public synchronized void setRouteMode(int route_mode) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setRouteMode(route_mode);
    }

    public synchronized void setTencentGeoLocation(TencentGeoLocation location) {
        // A null location is ignored silently, before the implementation is fetched or created.
        if (location == null) {
            return;
        }
        iRouteMatch = getiRouteMatch();
        iRouteMatch.setTencentGeoLocation(location);
    }

    public synchronized void updateAppStatus(int status) {
        iRouteMatch = getiRouteMatch();
        iRouteMatch.updateAppStatus(status);
    }

}
