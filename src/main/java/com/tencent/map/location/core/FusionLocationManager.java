/*
 * Wraps a shared fusion location adapter and passes raw locations, GNSS data, NMEA sentences and
 * route-matched positions to a single LocationListener2. The constructor configures the adapter,
 * the device id and a location request. start and stop attach or detach the observer and run or
 * halt common and indoor location. startPosMatch sets up route matching on the main thread and
 * registers a listener that converts each match into a map-base MatchLocationInfo. The adapter
 * sits in a static field, so every instance shares the one most recently assigned.
 */
package com.tencent.map.location.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.fusionlocation.observer.TencentGeoLocationObserver;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.internal.TencentExtraKeys;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.callback.PosPoint;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;
import com.tencent.map.geolocation.routematch.bean.init.LocationPreference;
import com.tencent.map.geolocation.routematch.bean.init.ResourceConfig;
import com.tencent.map.navi.TencentNavi;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.pangu.mapbase.common.ExtraInfo;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;
import com.tencent.pangu.mapbase.common.MatchResult;
import com.tencent.pangu.mapbase.common.MercatorCentimeterPos;
import com.tencent.pangu.mapbase.common.RoadMatchResult;

import navi.util.FileUtils;
import navi.core.common.util.LocationLogFormatter;
import navi.util.StoragePathHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class FusionLocationManager implements LocationService {

    private static final String TAG = "FusionGeoLoc";

    private final Context context;
    private final LocationListener2 listener;
    /**
     * Assigned by each construction with a non-null context; start and stop dereference it without
     * a check, so they need such a construction to have happened first.
     */
    private static TencentLocationAdapter locationAdapter;

    /**
     * Built once in initialize; stays null when the context was null.
     */
    private TencentLocationRequest locationRequest;
    /**
     * Engine guide handle from the latest route-match setup; startPosMatch returns it and either
     * writes it directly or has the posted main-thread task write it.
     */
    private long guideHandle;

    public FusionLocationManager(Context context, LocationListener2 listener) {
        this.context = context;
        this.listener = listener;
        initialize();
    }

    /**
     * Blocks the calling thread until the main thread has run initRouteMatch; the single-count
     * latch is released only after guideHandle is stored, and await then makes that write visible
     * here. It must never run on the main thread, because the posted task could not execute while
     * await blocks; startPosMatch checks the looper first. If interrupted, it logs and returns,
     * and guideHandle may still hold an earlier value.
     */
    private void runRouteMatchInit(final int routeMode) {
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                guideHandle = initRouteMatch(context, routeMode);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            TLog.e(TAG, 1, "e: " + e.getMessage());
        }
    }

    private void initialize() {
        if (context == null) {
            return;
        }
        // The context is handed to the extra-keys holder before the adapter instance is fetched.
        TencentExtraKeys.setContext(context);
        locationAdapter = TencentLocationAdapter.getInstance(context);
        configureDebugging(context);
        setDeviceIdentity(context);
        locationRequest = createLocationRequest();
    }

    /**
     * The observer is removed before common and indoor location stop, and the listener is told
     * only after both stop calls have returned.
     */
    @Override
    public synchronized void stop() {
        locationAdapter.deleteLocationObserver(locationObserver);
        locationAdapter.stopCommonLocation();
        locationAdapter.stopIndoorLocation();

        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public synchronized void setLocationSignal(LocationSignal locationSignal) {
        if (locationAdapter != null) {
            locationAdapter.setLocationSignal(locationSignal);
        }
    }

    @Override
    public synchronized void start() {
        // The observer is registered first, then indoor and common location start; the request
        // from initialize is passed with 0.
        locationAdapter.addLocationObserver(locationObserver);
        locationAdapter.startIndoorLocation();
        locationAdapter.startCommonLocation(locationRequest, 0);

        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Route matching is set up outside the monitor. Holding the lock while waiting on the main
     * thread would stall that thread whenever it entered one of the synchronized methods. Only the
     * listener registration and the callback are synchronized. Match results are delivered on the
     * main looper.
     */
    @Override
    public long startPosMatch(int routeMode) {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            guideHandle = initRouteMatch(context, routeMode);
        } else {
            // 在主线程初始化并等待完成
            runRouteMatchInit(routeMode);
        }

        synchronized (this) {
            locationAdapter.addMatchResultListener(matchResultListener, Looper.getMainLooper());

            if (listener != null) {
                listener.onPosMatchStarted();
            }

            return guideHandle;
        }
    }

    @Override
    public synchronized void stopPosMatch() {
        TLog.i(TAG, 1, "stopPosMatchLocation");

        // The match listener is detached before the engine is destroyed, so no result arrives for
        // a destroyed engine.
        locationAdapter.removeMatchResultListener(matchResultListener);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            locationAdapter.destroyRouteMatch();
        } else {
            // Off the main thread, destruction is only posted and not awaited, so
            // onPosMatchStopped can fire before destroyRouteMatch has run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    locationAdapter.destroyRouteMatch();
                }
            });
        }

        if (listener != null) {
            listener.onPosMatchStopped();
        }
    }

    private void configureDebugging(Context context) {
        // Debug output would go under a "location" folder in the app root path; DEBUG is fixed to
        // false, so debugging is off.
        String path = StoragePathHelper.getRootPath(context) + File.separator + "location";
        final boolean DEBUG = false;
        TencentLocationAdapter.getInstance(context).setDebuggable(DEBUG, 0, 2, path, null);
    }

    private void setDeviceIdentity(Context context) {
        // The device id is registered under the key "qImei".
        TencentLocationAdapter.setDeviceId(context, new Pair<>("qImei", TencentNavi.getDeviceId(context)));
    }

    private TencentLocationRequest createLocationRequest() {
        // Asks for updates every 1000 ms, with GPS and direction allowed and request level 3.
        return TencentLocationRequest.create().setInterval(1000)
                .setAllowGPS(true)
                .setAllowDirection(true)
                .setRequestLevel(3);
    }

    /**
     * Building the config also creates the data, log and offline directories. Route mode and
     * navigation type 2 are applied only after the engine is set up, and the guide handle is read
     * from the object that initRouteMatch returns.
     */
    private long initRouteMatch(Context context, int routeMode) {
        LocationConfig locationConfig = createLocationConfig(context);
        long matchLocationHandle = locationAdapter.initRouteMatch(context, locationConfig)
                .getFusionLocationEngineGuideHandler();
        configureRouteMode(routeMode);
        return matchLocationHandle;
    }

    private void configureRouteMode(int routeMode) {
        locationAdapter.setRouteMode(routeMode);
        locationAdapter.setNaviType(2);
    }

    /**
     * Copies the route-match result field by field into the map-base model. getRouteResult,
     * getExtraInfo and getRoadMatchResult are dereferenced without checks, while the road match
     * position is copied only when present.
     */
    private MatchLocationInfo convertMatchLocation(MatchLocation location) {
        MatchLocationInfo matchLocationInfo = new MatchLocationInfo();
        matchLocationInfo.setMainRouteId(location.getMainRouteId());
        matchLocationInfo.setMatchStatus(location.getMatchStatus());
        matchLocationInfo.setOriginPos(convertPosPoint(location.getOriginPos()));
        ArrayList<MatchResult> matchResults = new ArrayList<>();
        // One MatchResult per route result, in the same order; for example, two route results give
        // a two-element list whose index 0 mirrors source index 0.
        for (int i = 0; i < location.getRouteResult().size(); i++) {
            MatchResult matchResult = new MatchResult();
            // The position is written into the PosPoint the new MatchResult already holds, not
            // into a replacement object.
            fillPosPoint(matchResult.getMatchPos(), location.getRouteResult().get(i).getMatchPos());
            matchResult.setDestinationSubtype(location.getRouteResult().get(i).getDestinationSubtype());
            matchResult.setMatchedIndex(location.getRouteResult().get(i).getMatchIndex());
            matchResult.setOutwayDuringTime(location.getRouteResult().get(i).getOutwayDuringTime());
            matchResult.setRouteId(location.getRouteResult().get(i).getRouteId());
            matchResult.setSceneStatus(location.getRouteResult().get(i).getSceneStatus());
            matchResult.setSmartState(location.getRouteResult().get(i).getSmartStatus());
            matchResult.setYawInfo(location.getRouteResult().get(i).getYawInfo());
            matchResult.setYawType(location.getRouteResult().get(i).getYawType());
            matchResults.add(matchResult);
        }
        matchLocationInfo.setRouteResult(matchResults);
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setGpsStatus(location.getExtraInfo().getGpsStatus());
        extraInfo.setGpsWeakLastTime(location.getExtraInfo().getGpsWeakLastTime());
        extraInfo.setLocationAvailable(location.getExtraInfo().getLocationAvailable());
        extraInfo.setmMotionState(location.getExtraInfo().getMotion());
        extraInfo.setmMotionConfidence(location.getExtraInfo().getMotionConfidence());


        matchLocationInfo.setExtraInfo(extraInfo);
        // The road result held by matchLocationInfo is filled in place, so the returned info
        // carries these values without another setter call.
        RoadMatchResult roadMatchResult = matchLocationInfo.getRoadResult();
        roadMatchResult.setFuncClass(location.getRoadMatchResult().getFuncClass());
        roadMatchResult.setLinkId(location.getRoadMatchResult().getLinkId());
        roadMatchResult.setMatchedIndex(location.getRoadMatchResult().getMatchedIndex());
        roadMatchResult.setRoadKind(location.getRoadMatchResult().getRoadKind());
        if (null != location.getRoadMatchResult().getMatchPos()) {
            roadMatchResult.setMatchPos(convertPosPoint(location.getRoadMatchResult().getMatchPos()));
        }
        return matchLocationInfo;
    }

    /**
     * Allocates a fresh map-base point and fills it with fillPosPoint.
     */
    private com.tencent.pangu.mapbase.common.PosPoint convertPosPoint(PosPoint posPoint) {
        com.tencent.pangu.mapbase.common.PosPoint point = new com.tencent.pangu.mapbase.common.PosPoint();
        fillPosPoint(point, posPoint);
        return point;
    }

    /**
     * Copies scalar fields unconditionally. When the centimetre or GCJ-02 position is missing, it
     * logs an error and leaves that field of the target as it was.
     */
    private void fillPosPoint(com.tencent.pangu.mapbase.common.PosPoint target,
                              PosPoint source) {
        target.setAlt(source.getAlt());
        if (null != source.getCentMeterPos()) {
            target.setCentimeterPos(
                    new MercatorCentimeterPos(source.getCentMeterPos().x, source.getCentMeterPos().y)
            );
        } else {
            TLog.e(TAG, 1, "CentMeterPos null!");
        }

        target.setCourse(source.getCourse());
        if (null != source.getGcj02Pos()) {
            // The pair's second element becomes the first constructor argument and its first
            // element the second, so a pair (a, b) yields GeoCoordinate(b, a).
            target.setGeoCoordinate(new GeoCoordinate(source.getGcj02Pos().second, source.getGcj02Pos().first));
        } else {
            TLog.e(TAG, 1, "Gcj02Pos null!");
        }
        target.setPosAcc(source.getPosAcc());
        target.setSourceType(source.getSourceType());
        target.setSpeed(source.getSpeed());
        target.setSpeedAvailable(source.getSpeedAvailable());
        target.setTimestamp(source.getTimestamp());
    }

    /**
     * Parameter config goes under the data path, while logs and offline data go under the root
     * path. Each directory is ensured before its path is given to ResourceConfig.
     */
    private LocationConfig createLocationConfig(Context context) {
        LocationConfig locationConfig = new LocationConfig();
        LocationPreference locationPreference = new LocationPreference();
        // 定位平台
        locationPreference.setPlatform(1);
        // 定位类型
        locationPreference.setLocType(0);
        // 可视化设置
        locationPreference.setVisType(2);
        locationConfig.setLocationPreference(locationPreference);

        String appRootPath = StoragePathHelper.getRootPath(context);
        String appDataPath = StoragePathHelper.getDataPath(context);
        FileUtils.ensureDir(appDataPath);
        // 算法参数配置文件目录
        String configPath = appDataPath + File.separator + "loc_config";
        FileUtils.ensureDir(configPath);
        // 日志存放目录
        String logPath = appRootPath + File.separator + "log" + File.separator + "location_log";
        FileUtils.ensureDir(logPath);
        String onlineDataPath = appDataPath + File.separator + "npd_online_data";
        FileUtils.ensureDir(onlineDataPath);
        // After the directory is ensured, the variable is extended into a file path, so the engine
        // receives <data>/npd_online_data/offline.db, which ensureFile creates if missing.
        onlineDataPath += File.separator + "offline.db";
        FileUtils.ensureFile(onlineDataPath);
        // 离线数据目录
        String offlineDataPath = appRootPath + File.separator + "offlineData";
        FileUtils.ensureDir(offlineDataPath);

        ResourceConfig resourceConfig = new ResourceConfig();
        resourceConfig.setLocConfigPath(configPath);
        resourceConfig.setLogPath(logPath);
        resourceConfig.setNpdLog(0);
        resourceConfig.setOfflineDataPath(offlineDataPath);
        resourceConfig.setOnlineDataPath(onlineDataPath);
        // 设备标识
        resourceConfig.setImei(TencentNavi.getDeviceId(context));

        locationConfig.setResConfig(resourceConfig);

        return locationConfig;
    }

    /**
     * Runs on the main looper. Conversion happens even when there is no listener, and the raw
     * match is delivered before its converted form.
     */
    private final PosMatchResultListener matchResultListener = new PosMatchResultListener() {
        @Override
        public void onMatchResultUpdate(MatchLocation matchLocation) {
            MatchLocationInfo matchLocationInfo = convertMatchLocation(matchLocation);
            if (listener != null) {
                listener.onMatchLocation(matchLocation);
                listener.onMatchLocationInfo(matchLocationInfo);
            }
        }
    };

    private final TencentGeoLocationObserver locationObserver = new TencentGeoLocationObserver() {

        @Override
        public void onGNSSInfoChanged(TencentGnssInfo tencentGnssInfo) {
            if (listener != null) {
                listener.onGnssInfo(tencentGnssInfo);
            }
        }

        @Override
        public void onGeoLocationChanged(TencentGeoLocation tencentGeoLocation) {
            if (listener != null) {
                listener.onLocation(tencentGeoLocation);
            }
            // Every location is logged, whether or not a listener is set.
            TLog.i(TAG, 1, LocationLogFormatter.format(tencentGeoLocation).toString());
        }

        @Override
        public void onNmeaMsgChanged(String msg) {
            if (listener != null) {
                listener.onNmea(msg);
            }
        }
    };


    /**
     * Start and stop callbacks fire synchronously on the caller's thread once the adapter calls
     * return; match callbacks arrive on the main thread.
     */
    public interface LocationListener2 {

        void onStop();

        void onStarted();

        void onPosMatchStarted();

        void onPosMatchStopped();

        void onLocation(TencentGeoLocation location);

        void onMatchLocation(MatchLocation matchLocation);

        void onMatchLocationInfo(MatchLocationInfo matchLocationInfo);

        void onGnssInfo(TencentGnssInfo info);

        void onNmea(String nmea);


    }
}
