/*
 * Fans GPS locations and navigation events out to a location source and two dead-reckoning paths,
 * each switched by a ConfigManager flag read on every call: DrEngine under
 * enable_walk_cycle_simple_dr and WbNaviDr under enable_wb_navi_dr. start() begins locating and
 * subscribes drListener to navigation state; the listener starts, reroutes and stops the DR paths
 * as navigation begins, changes and ends. Valid locations go to the location source first and then
 * to whichever DR paths are enabled. DR positions reach callers through listeners added here and
 * held by DrEngine.
 */
package app.geometry;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.tencent.map.geolocation.TencentNaviDirectionListener;

import java.util.ArrayList;
import java.util.Objects;

public class DrLocationManager
{
    private static final String TAG = "oi";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DrLocationManager instance = null;

    private LocationSource locationSource;
    private DrEngine drEngine;
    private NavStateObserver sensorSource;
    private WbNaviDr wbNaviDr;

    private DrLocationManager(Context context)
    {
        locationSource = LocationSource.getInstance(context);
        drEngine = new DrEngine(context);
        sensorSource = new NavStateObserver();

        wbNaviDr = WbNaviDr.getInstance(context);
    }

    /**
     * Reports the WbNaviDr path; isWalkDrActive reports the DrEngine path.
     */
    public boolean isWbNaviDrActive()
    {
        return wbNaviDr.isDrActive();
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文，不能为null
     * @return 单例
     */
    public static DrLocationManager getInstance(Context context)
    {
        // Only the first call's context builds the instance; contexts passed later are ignored.
        Objects.requireNonNull(context, "context is null");
        if (instance == null) {
            synchronized (DrLocationManager.class) {
                if (instance == null) {
                    instance = new DrLocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 删除一个方向监听器。
     *
     * @param listener 监听器
     */
    public void removeDirectionListener(TencentNaviDirectionListener listener)
    {
        locationSource.removeDirectionListener(listener);
    }

    public boolean isWalkDrActive()
    {
        return drEngine.isWbNaviDrActive();
    }

    /**
     * 删除一个位置监听器，通过{@link #addLocationListener(LocationUpdateListener)}注册
     *
     * @param listener 监听器
     */
    public void removeLocationListener(LocationUpdateListener listener)
    {
        drEngine.removeLocationListener(listener);
    }

    public void stopWbNaviDr()
    {
        // Stops only the WbNaviDr path; DrEngine is left running.
        wbNaviDr.stopDr();
    }

    /**
     * 启动定位，并开始监听导航状态。
     *
     * @param handler 回调消息handler
     */
    public void start(Handler handler)
    {
        // DR does not start here; it starts when drListener receives onNavStart.
        locationSource.start(handler);

        sensorSource.register();
        sensorSource.addListener(drListener);
    }

    /**
     * 停止定位及行人DR，并移除导航状态监听。
     */
    public void stop()
    {
        locationSource.stop();
        // Called whatever the flag; DrEngine returns early if it was never started.
        drEngine.stopWbNaviDr();

        sensorSource.removeListener(drListener);
        sensorSource.unregister();
    }


    /**
     * 添加一个方向监听器。
     *
     * @param listener 监听器
     */
    public void addDirectionListener(TencentNaviDirectionListener listener)
    {
        locationSource.addDirectionListener(listener);
    }

    /**
     * 添加一个行人DR位置监听器。
     *
     * @param listener 监听器
     */
    public void addLocationListener(LocationUpdateListener listener)
    {
        drEngine.addLocationListener(listener);
    }

    public void addResultListener(DrResultListener drResultListener)
    {
        wbNaviDr.addResultListener(drResultListener);
    }


    /**
     * GPS 回调
     *
     * @param location 单次回调的位置信息
     */
    public void onLocationUpdate(Location location)
    {
        // Null and invalid locations are dropped before any DR path sees them.
        if (location == null) {
            return;
        }

        if (GeoUtils.isValidLocation(location)) {
            locationSource.onLocationUpdate(location);
        }
        else {
            Logger.info(TAG, "invalid gps, reject");
            return;
        }

        // Flags are read per location, so switching one takes effect on the next location.
        if (ConfigManager.getInstance().getBoolean("enable_walk_cycle_simple_dr")) {
            drEngine.onGpsUpdate(new GpsLocation2(location));

        }

        if (ConfigManager.getInstance().getBoolean("enable_wb_navi_dr")) {
            wbNaviDr.onLocationUpdate(location);
        }

    }


    public interface LocationUpdateListener
    {
        void onLocationUpdate(Location location);
    }

    private NavStateObserver.NavListener drListener = new NavStateObserver.NavListener() {
        @Override
        public void onNavStart(int naviType, ArrayList<Point2> line)
        {
            locationSource.onNaviStart();
            if (ConfigManager.getInstance().getBoolean("enable_walk_cycle_simple_dr")) {
                // drEngine.stop() creates the engine's handler, so it must run before setNaviLine,
                // which posts the line to that handler.
                drEngine.stop();
                drEngine.setNaviLine(line, naviType);
            }
            if (ConfigManager.getInstance().getBoolean("enable_wb_navi_dr")) {
                int code = wbNaviDr.start();
                wbNaviDr.setNaviLine(naviType, line);
                Logger.debug(TAG,"start dr code = " + code);
            }
        }

        @Override
        public void onRouteUpdate(int naviType, ArrayList<Point2> line)
        {
            if (ConfigManager.getInstance().getBoolean("enable_walk_cycle_simple_dr")) {
                // Passes NaviDataParser.naviType, not this callback's naviType argument.
                drEngine.setNaviLine(line, NaviDataParser.naviType);
            }
        }

        @Override
        public void onNavStop()
        {
            locationSource.onNaviStop();
            if (ConfigManager.getInstance().getBoolean("enable_walk_cycle_simple_dr")) {
                drEngine.stopWbNaviDr();
            }
            if (ConfigManager.getInstance().getBoolean("enable_wb_navi_dr")) {
                wbNaviDr.stop();
            }
        }

        @Override
        public void onStateChanged(int naviType) {
            if (ConfigManager.getInstance().getBoolean("enable_walk_cycle_simple_dr")) {
                drEngine.setNaviType(naviType);
            }
        }
    };
    public interface DrResultListener{
        void onDrResult(DrResult drResult);
    }
}
