/*
 * Combines several location sources (a GPS provider, a PDR provider, a network provider, a VDR
 * engine and a sensor hub) and forwards their results to the client through params.dispatch. start
 * wires them up. PDR starts only off the daemon thread, and only when both the request flag and a
 * config switch allow it. GPS and VDR start only when useGps is set, and the network provider gets
 * three listener registrations. Results come back through callbacks: onFusionLocation filters
 * fused points and either publishes them as GPS or merges them into the stored indoor result,
 * onVdrLocation emits VDR points only while status, stability and GPS-gap conditions hold, and
 * onArDataUpdate caches sensor snapshots. vdrLocating is static, so every instance shares it.
 */
package app.geometry;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentNaviDirectionListener;

import java.util.Date;
import java.util.Locale;

public class FusionProvider implements
        VdrListener,
        FusionListener,
        NetworkProvider.Callback,
        NetworkProvider.Listener,
        ArListener {

    /**
     * Maximum age of the last GPS fix accepted by hasRecentFix. This value (80 s) applies before
     * Android P; the next constant (120 s) applies on P and later.
     */
    private static final long CUSTOM_FIX_TIMEOUT = 80 * 1000;
    private static final long CUSTOM_FIX_TIMEOUT_P = 120 * 1000;
    /**
     * Minimum gap between two measurement uploads in uploadGnssMeasure.
     */
    private static final long GNSS_UPDATE_MEASURE_TIME = 10 * 1000;

    /**
     * pdr服务invoke结果
     */
    private int pdrStatus = 0;

    /**
     * pdr服务是否运行中
     */
    private boolean pdrRunning = false;
    /**
     * pdr 是否动态中
     */
    private volatile boolean pdrLocating = false;
    /**
     * gps定位的时间
     */
    private long lastFixTime = 0;

    /**
     * gps上行上次的时间
     */
    private long lastGnssUploadTime = 0;

    private GpsProvider gpsProvider;

    private PdrProvider pdrProvider;
    private NetworkProvider networkProvider;

    /***
     * vdr服务
     */
    private VdrEngine vdrEngine;
    /**
     * vdr 动态标记
     */
    public static volatile boolean vdrLocating = false;
    /**
     * vdr 上次定位时间
     */
    private long lastVdrTime;
    /**
     * 上报loc定位的时间
     */
    private long lastVdrOutputTime;
    /**
     * Last status reported by onVdrStatus; startVdr resets it to -1. isVdrAvailable requires 2,
     * and a change from 1 to 2 stamps vdrStableTime.
     */
    private int vdrStatus;
    private SensorHub sensorHub;
    /**
     * ar数据
     */
    private volatile ArDataSnapshot arDataInfo;

    private final ClientInfo params;
    /**
     * Saved by start so that onAppStateChanged can restart VDR on its looper. destroy sets it to
     * null, which disables that restart.
     */
    private Handler callbackHandler;
    /**
     * Taken from the PDR provider only after a successful PDR start and null otherwise. While it
     * is null, the three-argument setIndoorLocation returns early and AR snapshots are not
     * forwarded.
     */
    private NetworkLocationListener networkLocationListener;
    /**
     * Length of the VDR dead-reckoning window in ms, counted from vdrStableTime. startVdr replaces
     * it from config; until then it is 120 s.
     */
    private long vdrMaxDrTime = 120 * 1000;

    /**
     * Last indoor result and its type (the next field). onFusionLocation uses them as the template
     * for non-GPS fused points and drops those points while this is null.
     */
    private LocationResult indoorLocation;
    private int locationType;
    /**
     * Time of the last VDR status change from 1 to 2. While it is 0, curCurrent minus it is the
     * whole epoch time, so no point counts as stable. Example: stable at 1,000,000 with a 120,000
     * window means points are stable until 1,120,000.
     */
    private long vdrStableTime = 0;
    /**
     * Throttles Logger.record of VDR points to one every 2 s; the debug line is not throttled.
     */
    private long lastVdrLogTime = 0;
    /**
     * Must be true, through setRequestAllowed, before start for PDR to be started.
     */
    private boolean requestAllowed;

    private static final String TAG = "TxFusionProvider";
    /**
     * Defaults to true, so startPdr refuses to run until start passes isDaemon false.
     */
    private volatile boolean isDaemonThread = true;

    /**
     * Creates its own GpsProvider but fetches the PDR and network providers through getInstance.
     * Nothing starts until start is called.
     */
    public FusionProvider(final ClientInfo params) {
        this.params = params;
        gpsProvider = new GpsProvider(params);
        pdrProvider = PdrProvider.getInstance(params.context);
        networkProvider = NetworkProvider.getInstance(params.context);
    }

    /**
     * 开启pdr
     */
    private void startPdr() {
        // PDR is never started from a daemon thread; clearing pdrLocating makes isPdrLocating
        // report it inactive.
        if (isDaemonThread) {
            Logger.debug(TAG, "current thread is daemon,use init gps");
            pdrLocating = false;
            return;
        }
        // One attempt per reset: if PDR is running, or an earlier start returned nonzero, nothing
        // happens until resetPdr clears both fields.
        if (!pdrRunning && pdrStatus == 0) {
            final boolean allowStartPdr = ConfigManager.getInstance().
                    getBoolean("start_pdr");
            Logger.debug(TAG, "pdr set: request allow [" + requestAllowed
                    + "],cc [" + allowStartPdr + "]");
            if (requestAllowed && allowStartPdr) {
                Logger.debug(TAG, "start pdr");
                // A nonzero result is stored in pdrStatus and blocks further attempts through the
                // guard above.
                pdrStatus = pdrProvider.start();
                if (pdrStatus == 0) {
                    // 把指针作为定位每次获取定位结果依赖的对象
                    networkLocationListener = pdrProvider.getListener();
                    pdrProvider.addListener(this);
                    // pdrRunning is what stopPdr checks; pdrLocating is what isPdrLocating
                    // reports.
                    pdrRunning = true;
                    pdrLocating = true;
                    Logger.debug(TAG, "start pdr success. version: " +
                            PdrProvider.getVersion());
                } else {
                    pdrLocating = false;
                    Logger.debug(TAG, "start pdr failed : " + pdrStatus);
                }
                String pdrLog = "pdr:[" + pdrStatus + ","
                        + PdrProvider.getVersion() + "]";
                Logger.record("FUS", pdrLog);
            } else {
                Logger.debug(TAG, "set pdr close, so use init gps,network use previous");
                pdrLocating = false;
                Logger.record("FUS", "set pdr close.");
            }
        }
    }

    /**
     * 初始化传感器
     */
    private void initSensorHub() {
        // The hub instance is fetched once and kept, but addListener runs on every call, not only
        // the first.
        if (sensorHub == null) {
            sensorHub = SensorHub.getInstance(params.context);
        }
        sensorHub.addListener(this);
    }

    /**
     * 停止pdr
     */
    private void stopPdr() {
        // A no-op unless startPdr succeeded, so destroy can call it after a failed or skipped
        // start.
        if (!pdrRunning) {
            return;
        }
        pdrRunning = false;
        Logger.debug(TAG, "stop pdr.");
        pdrProvider.removeListener(this);
        pdrProvider.stop();
    }

    /**
     * 停止传感器
     */
    private void stopSensorHub() {
        if (sensorHub != null) {
            sensorHub.removeListener(this);
            // Clearing the snapshot makes getArDataInfo return null at once instead of after the
            // 10 s expiry.
            arDataInfo = null;
        }
    }

    private void stopVdr() {
        // The engine reference is dropped only while the engine runs. The AutoEvaluator stop and
        // the flag resets happen in every case.
        if (vdrEngine != null && vdrEngine.isRunning()) {
            Logger.record("V", "stop vdr.");
            vdrEngine.removeListener(this);
            vdrEngine = null;
        }
        AutoEvaluator.getInstance().stop();
        vdrLocating = false;
        // Zeroing this makes isLocationAvailable stop counting VDR immediately.
        lastVdrOutputTime = 0;
    }

    private boolean isVdrAvailable() {
        // VDR output requires both parser fields to equal 1 and the last reported VDR status to
        // equal 2.
        return NaviDataParser.typeCode == 1 && NaviDataParser.naviType == 1
                && vdrStatus == 2;
    }

    public void uploadGnssMeasure() {
        if (!CipherUtil.enabled) {
            return;
        }
        final long curCurrent = System.currentTimeMillis();
        // The first call only starts the window. Example: first call at 0 s, then calls at 5 s and
        // 10 s do nothing, and a call at 10.001 s uploads and restarts the window.
        if (lastGnssUploadTime == 0) {
            lastGnssUploadTime = curCurrent;
        }
        if (curCurrent - lastGnssUploadTime > GNSS_UPDATE_MEASURE_TIME) {
            Logger.debug(TAG, "upload gnss measure,because time is > 10s");
            gpsProvider.uploadMeasure(3);
            lastGnssUploadTime = curCurrent;
        }
    }

    /**
     * 距上次gps定位超过时限时 返回false
     */
    public boolean hasRecentFix() {
        // Example: with a fix 100 s ago this returns false before P and true on P and later. While
        // lastFixTime is still 0 the difference is the whole epoch time, so the result is false.
        long fixTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? CUSTOM_FIX_TIMEOUT_P : CUSTOM_FIX_TIMEOUT;
        return (System.currentTimeMillis() - lastFixTime) < fixTime;
    }

    /**
     * 重置pdr
     */
    public void resetPdr() {
        // Only clears the flags so that the next startPdr may try again; it does not stop the
        // provider.
        pdrRunning = false;
        pdrStatus = 0;
    }

    public void pausePdr() {
        pdrProvider.pause();
    }

    public void resumePdr() {
        pdrProvider.resume();
    }

    /**
     * gps是否可用
     */
    public boolean isGnssReady() {
        return gpsProvider.isAvailable();
    }

    /**
     * gps是否还活着
     */
    public boolean isGpsActive() {
        return gpsProvider.hasFix();
    }

    public boolean isLocationAvailable() {
        long curCurrent = System.currentTimeMillis();
        boolean gpsFix = gpsProvider.hasFix();
        // VDR counts as available for one second after the timestamp of its last emitted point,
        // compared against the wall clock.
        boolean isVdr = (curCurrent - lastVdrOutputTime) < 1000L;
        return gpsFix || isVdr;
    }

    /**
     * 获取最近一次gps位置
     */
    public Location getGpsLocation() {
        return gpsProvider.getLocation();
    }

    /**
     * pdr 是否动态中
     */
    public boolean isPdrLocating() {
        return pdrLocating;
    }


    /**
     * 获取getArDataInfo，10s内数据没更新，说明不好用了
     */
    public ArDataSnapshot getArDataInfo() {
        // The volatile field is read once so that the null check and the age check see the same
        // snapshot.
        ArDataSnapshot info = arDataInfo;
        if (info == null
                || System.currentTimeMillis() - info.getTime() > 10 * 1000L) {
            return null;
        }
        return info;
    }

    public void onAppStateChanged() {
        final AppStateMonitor.AppState state = AppStateMonitor.currentState();
        if (state == AppStateMonitor.AppState.FOREGROUND) {
            // 回到vdr
            if (callbackHandler != null && (vdrEngine == null
                    || !vdrEngine.isRunning())) {
                startVdr(callbackHandler.getLooper());
            }
        } else if (state == AppStateMonitor.AppState.BACKGROUND) {
            stopVdr();
        }
    }

    public void start(final Handler cbHandler, final Handler netHandler,
                      final boolean isDaemon, final boolean useGps) {
        // Both fields must be set before startPdr, which reads isDaemonThread. When useGps is
        // true, cbHandler must be non-null because its looper is used.
        callbackHandler = cbHandler;
        isDaemonThread = isDaemon;
        startPdr();
        initSensorHub();
        if (useGps) {
            startGps(cbHandler, netHandler, isDaemon);
            startVdr(cbHandler.getLooper());
            gpsProvider.addListener(gpsListener);
        } else {
            Logger.debug(TAG, "TencentRequest is setted to not use gps");
        }
        if (ObjectChecks.notNull(networkProvider)) {
            networkProvider.addListener(netHandler);
            // The casts select the Listener and Callback overloads; this object implements both,
            // so it is registered under each.
            networkProvider.addListener((NetworkProvider.Listener) this);
            networkProvider.addListener((NetworkProvider.Callback) this);
        }
    }

    public GpsProvider getGpsProvider() {
        return gpsProvider;
    }

    public void dispatchGpsLocation(Location loc) {
        // Injected fixes are ignored unless the GPS settings flag is on.
        if (SettingsUtil.gpsEnabled) {
            gpsProvider.onLocationChanged(loc);
        }
    }

    /**
     * 开启gps
     */
    private void startGps(final Handler cbHandler, final Handler netHandler,
                          final boolean isDaemon) {
        gpsProvider.start(cbHandler, netHandler, isDaemon);
    }

    /**
     * 移除导航方向监听
     */
    public void setNaviDirectionListenerRemoved(final TencentNaviDirectionListener listener) {

        if (networkProvider != null) {
            networkProvider.removeNaviDirectionListener(listener);
        }
    }

    /**
     * 更新gps source
     */
    public void setGpsSource(final String source) {
        // The source is replaced only when the provider reports that one is already set.
        if (gpsProvider.isSourceSet()) {
            gpsProvider.setSource(source);
        }
    }

    @Override
    public void onWbdrLocation(final Location location) {
        dispatchLocation(location, "WBDR", 1);
    }

    /**
     * 销毁定位的所有相关服务
     */
    public void destroy() {
        // Order: GPS, network, VDR, PDR, then the sensor hub. resetPdr runs after stopPdr so a
        // later start can launch PDR again, and clearing callbackHandler stops onAppStateChanged
        // from restarting VDR.
        gpsProvider.stop();
        gpsProvider.release();
        if (ObjectChecks.notNull(networkProvider)) {
            networkProvider.removeListener(this);
            networkProvider.release();
            networkProvider.destroy();
        }
        stopVdr();
        stopPdr();
        stopSensorHub();
        resetPdr();
        callbackHandler = null;
    }

    private final GpsProvider.GpsListener gpsListener = new GpsProvider.GpsListener() {

        @Override
        public void onLocation(final LocationEvent event) {
            final boolean walkCycleSimpleDR = ConfigManager.getInstance()
                    .getBoolean("use_walk_cycle_simple_dr");
            // The fix goes to the client only when neither WB navi path is active. That path
            // counts when config use_wb_navi_dr is on and the provider is ready, or when the
            // provider is in walk-cycle mode and use_walk_cycle_simple_dr is on. The network
            // provider is fed in every case.
            if ((!ConfigManager.getInstance().getBoolean("use_wb_navi_dr")
                    || !networkProvider.isWbNaviReady())
                    && (!networkProvider.isWalkCycle() || !walkCycleSimpleDR)) {
                params.dispatch(event);
            }
            feedNetworkLocation(event.location);
        }
    };

    /**
     * 为网络provider注入位置
     */
    public void feedNetworkLocation(final Location location) {
        if (!ObjectChecks.notNull(networkProvider)) {
            return;
        }
        // Works on a copy so the caller's location keeps its coordinates. Latitude and longitude
        // are replaced by the extras "lat" and "lng", and the point is fed only if both are
        // nonzero; 0.0 is also the default for a missing key.
        final Location savedL = new Location(location);
        final Bundle extras = savedL.getExtras();
        savedL.setLatitude(extras.getDouble("lat", 0.0));
        savedL.setLongitude(extras.getDouble("lng", 0.0));
        if (savedL.getLatitude() != 0 && savedL.getLongitude() != 0) {
            networkProvider.feed(savedL);
        }
    }

    public void restartVdr(final Handler cbHandler, final Handler netHandler,
                           final boolean isDaemon) {
        // VDR is stopped, GPS is restarted on the given handlers, then VDR starts again on
        // cbHandler's looper, so cbHandler must be non-null.
        stopVdr();

        if (gpsProvider != null) {
            gpsProvider.restart(cbHandler, netHandler, isDaemon);
        }

        startVdr(cbHandler.getLooper());
    }

    public void setLastFixTime(final long time) {
        this.lastFixTime = time;
    }

    public void setGpsRequestTag(final String tag) {
        if (gpsProvider != null) {
            gpsProvider.setRequestTag(tag);
        }
    }

    public void setIndoorLocation(final LocationResult locationResult, final int customGpsProvider,
                                  final int powerRequirement) {
        // Requires PDR to have started, because only then is networkLocationListener set.
        if (networkLocationListener == null || locationResult == null) {
            Logger.debug(TAG, "transferNetworklocation error");
            return;
        }
        final Location location = new Location("network");
        location.setLongitude(locationResult.getLongitude());
        location.setLatitude(locationResult.getLatitude());
        location.setAccuracy(locationResult.getAccuracy());
        location.setTime(locationResult.getTime());
        location.setBearing(locationResult.getBearing());
        location.setSpeed(locationResult.getSpeed());
        // 这里给一个空的bundle供后续添加值
        location.setExtras(new Bundle());
        // Building id and floor are added only when the building id is non-empty; otherwise the
        // extras stay empty.
        if (!TextUtils.isEmpty(locationResult.getIndoorBuildingId())) {
            final Bundle extra = location.getExtras();
            extra.putString("buildid", locationResult.getIndoorBuildingId());
            extra.putString("floor", locationResult.getIndoorBuildingFloor());
            location.setExtras(extra);
        }
        // Stores the result as the indoor template before the location is handed to the PDR
        // listener along with powerRequirement.
        setIndoorLocation(locationResult, customGpsProvider);
        networkLocationListener.dispatch(location, powerRequirement);

    }

    public void addNaviDirectionListener(final TencentNaviDirectionListener listener) {
        if (networkProvider == null) {
            return;
        }
        networkProvider.addNaviDirectionListener(listener);
    }

    /**
     * 记录一下室内信息方便合成
     */
    public void setIndoorLocation(final LocationResult locationResult, final int customGpsProvider) {
        this.indoorLocation = locationResult;
        this.locationType = customGpsProvider;
    }

    public void setGpsOptions(final boolean b, final boolean b1) {
        gpsProvider.setFlagOne(b);
        gpsProvider.setFlagTwo(b1);
    }

    public void setRequestAllowed(final boolean requestAllowed) {
        this.requestAllowed = requestAllowed;
    }

    @Override
    public void onFusionLocation(final FusionLocation location) {

        if (location == null) {
            return;
        }
        // Logged before filtering, so points that accept rejects still appear in the record.
        final String log = String.format(Locale.ENGLISH, "out,%.6f,%.6f,%.2f,%.6f,%s",
                location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                location.getExtras().getDouble("pdr_direction")
                , location.getExtras().getString("floor_id"));
        Logger.record("FUS", log);
        final Location loc = new Location("gps");
        loc.setLongitude(location.getLongitude());
        loc.setLatitude(location.getLatitude());
        loc.setAltitude(location.getAltitude());
        loc.setSpeed(location.getSpeed());
        loc.setAccuracy(location.getAccuracy());
        loc.setBearing(location.getBearing());
        loc.setTime(location.getTime());
        loc.setExtras(location.getExtras());
        if (loc.getExtras() != null) {
            loc.getExtras().putFloat("acceleration", location.getAcceleration());
            loc.getExtras().putFloat("angularrate", location.getAngularRate());
        }
        // Motion values reach the GPS provider before accept runs on the point.
        gpsProvider.setMotion(location.getAcceleration(), location.getAngularRate());
        // 筛点
        if (!gpsProvider.accept(loc)) {
            return;
        }
        // Providers such as "fusion_gps" or "fusion_gps_nlp" are published through the GPS
        // provider and dispatched as events. Every other provider takes the indoor merge path
        // below.
        if (location.getProvider().contains("gps")) {
            gpsProvider.publish(loc, 0);
            dispatchLocation(loc, location.getProvider(),
                    location.getFixType());
        } else {
            // Without a stored indoor result, non-GPS fused points are dropped.
            if (indoorLocation == null) {
                return;
            }
            loc.setProvider("network");
            try {
                final LocationResult fusionResult = new LocationResult.Builder()
                        .from(indoorLocation)
                        .setProvider(loc.getProvider())
                        .setSource("gps".equals(loc
                                .getProvider()) ? "gps"
                                : "network").
                                setAngularRate(location.getAngularRate())
                        .setAcceleration(location.getAcceleration())
                        .setIndoorType(locationType).build();
                fusionResult.applyLocation(loc);
                String indoorID = indoorLocation.getIndoorBuildingId();
                String indoorFloor = indoorLocation.getIndoorBuildingFloor();
                int buildingType = indoorLocation.getIndoorLocationType();
                final Bundle bundle = loc.getExtras();
                if (bundle != null) {
                    // The sentinel default detects a missing floor_id. A present floor_id
                    // overrides the floor stored in the indoor result.
                    final String floorId = bundle.getString("floor_id",
                            "default_floor_id");
                    if (!floorId.equals("default_floor_id")) {
                        indoorFloor = floorId;
                    }
                    ExtraUtil.put(fusionResult.getExtra(), "steps",
                            bundle.getDouble("steps"), Double.class);
                    ExtraUtil.put(fusionResult.getExtra(), "pdr_direction",
                            bundle.getDouble("pdr_direction"), Double.class);
                }
                fusionResult.setIndoorInfo(indoorID, indoorFloor, buildingType);
                params.dispatch(fusionResult);
            } catch (Throwable e) {
                // Any failure while building or applying the result sends LocationResult.EMPTY
                // instead of nothing.
                params.dispatch(LocationResult.EMPTY);
            }
        }
    }

    /**
     * 转发gps/net融合的定位到用户
     */
    private void dispatchLocation(final Location location, final String provider, final int fixType) {
        // A null provider gives NONE. "fusion_gps" and "fusion_gps_nlp" give GPS, "VDR" gives VDR
        // and "WBDR" gives WBDR, and any other name, for example "gps_raw", falls through to PDR.
        LocationEvent.Source source = LocationEvent.Source.NONE;
        if (provider != null) {
            switch (provider) {
                case "fusion_gps_nlp":
                case "fusion_gps":
                    source = LocationEvent.Source.GPS;
                    break;
                case "VDR":
                    source = LocationEvent.Source.VDR;
                    break;
                case "WBDR":
                    source = LocationEvent.Source.WBDR;
                    break;
                default:
                    source = LocationEvent.Source.PDR;
                    break;
            }
        }

        // Fix count, accuracy level and quality come from the GPS provider even for VDR and WBDR
        // points.
        final LocationEvent event = new LocationEvent(
                location,
                location.getTime(),
                gpsProvider.getFixCount(),
                gpsProvider.getAccuracyLevel(),
                gpsProvider.getFixQuality(),
                source,
                fixType);
        params.dispatch(event);
    }

    @Override
    public void onStateChanged(final int state) {
    }

    @Override
    public void onErrorChanged(final int error) {
    }

    @Override
    public void onArDataUpdate(final ArDataSnapshot arDataInfo) {
        // The snapshot is stored first so that getArDataInfo sees it even if a later step throws.
        this.arDataInfo = arDataInfo;

        NotifyManager.getInstance(params.context).notify(
                6, arDataInfo);

        // Snapshot values serve as defaults. When a bundle is present, its keys override them (0
        // if absent) and only then is the tracker fed. The reporter receives both the snapshot
        // values and these possibly overridden ones.
        int noGpsType = arDataInfo.getSubType();
        double noGpsConf = arDataInfo.getSubConf();

        final Bundle b = arDataInfo.getBundle();
        if (b != null) {
            // 获取无gps子类型
            noGpsType = b.getInt("ar_no_gps_type", 0);
            noGpsConf = b.getDouble("ar_no_gps_conf", 0);
            ArNoGpsTracker.getInstance().track(noGpsType, noGpsConf);
            Logger.debug(TAG, "AR update subType:" + noGpsType + ",subconf:" + noGpsConf);
        }

        // Forwarded to the PDR listener only when PDR has started.
        if (networkLocationListener != null) {
            final ArDataInfo ardatainfo = new ArDataInfo(arDataInfo.getTime(), arDataInfo.getX(),
                    arDataInfo.getY(), arDataInfo.getSubType(), arDataInfo.getSubConf());
            Logger.debug(TAG, "transferArDataInfo,arDataInfo:" + ardatainfo.toString());
            networkLocationListener.dispatch(ardatainfo);
        }

        ArDataManager.getInstance(params.context).update(arDataInfo);

        // 给自动评估模块
        AutoEvaluator.getInstance().updateArData(arDataInfo.getTime(),
                arDataInfo.getSubType());

        ArReporter.report(
                arDataInfo.getTime(),
                arDataInfo.getSubType(),
                arDataInfo.getSubConf(),
                noGpsType,
                noGpsConf);
    }

    /**
     * 启动vdr算法
     */
    private void startVdr(final Looper looper) {

        final ConfigManager cm = ConfigManager.getInstance();
        final boolean allowStart = cm.getBoolean("set_vdr_allow_start");
        final boolean isBack = AppStateMonitor.currentState() == AppStateMonitor.AppState.BACKGROUND;
        // Requires the config switch and a non-background app state.
        if (allowStart && !isBack) {
            final boolean uploadFolder = cm.getBoolean("upload_loc_core_offline_log");
            vdrMaxDrTime = cm.getLong("set_vdr_max_dr_time");
            // All per-session VDR state is reset before the running check, so even a start refused
            // because the engine already runs clears the status to -1 and zeroes the timestamps.
            vdrStatus = -1;
            lastVdrOutputTime = 0;
            lastVdrTime = 0;
            vdrLocating = false;
            ConfigCache.put("set_cur_vdr_status", vdrStatus);
            vdrStableTime = 0;
            lastVdrLogTime = 0;
            vdrEngine = VdrEngine.getInstance(params.context);
            if (vdrEngine.isRunning()) {
                Logger.record("V", "start vdr deny. already running.");
                return;
            }
            final VdrConfig vdrConfig = new VdrConfig()
                    .setFlagOne(false)
                    .setFlagTwo(false)
                    .setOfflineLog(uploadFolder)
                    .setSource(SettingsUtil.getSourceId())
                    .setInterval(1000L)
                    .setFlagThree(false)
                    .setFlagFour(false);
            vdrEngine.setConfig(vdrConfig);
            final int status = vdrEngine.start(this, looper);
            Logger.record("V", "start:" + status + "," + VdrEngine.getVersion());
            // The evaluator starts only when engine start returns 0 and config allows it.
            if (status == 0 && cm.getBoolean("set_vdr_allow_auto_evaluator")) {
                AutoEvaluator.getInstance().start();
            }
        } else {
            Logger.record("V", "start vdr deny. cc:" + allowStart + ",back:" + isBack);
        }
    }


    @Override
    public void onVdrLocation(final Location loc, final int errCode) {
        try {
            // An error code, a null point or a timestamp equal to the previous one is ignored and
            // clears vdrLocating.
            if (errCode != 0 || loc == null || loc.getTime() == lastVdrTime) {
                vdrLocating = false;
                Logger.debug(TAG,
                        "onVdrLocationUpdates: same with pre vdr location.");
                return;
            }
            final Location vdrLocation = new Location(loc);
            final long curCurrent = System.currentTimeMillis();
            final boolean isAvailable = isVdrAvailable();
            boolean isStable = vdrLocation.getAccuracy() <= 1000
                    && curCurrent - vdrStableTime <= vdrMaxDrTime;
            // Example: status 2, parser fields 1, accuracy 50, stable 30 s ago with a 120 s
            // window. With the last GPS fix 1.5 s ago nothing is emitted; at 2.5 s the point is
            // emitted, unless the auto evaluator is running.
            vdrLocating = isAvailable
                    && isStable
                    && curCurrent - gpsProvider.getLastFixTime() >= 2000
                    && !AutoEvaluator.getInstance().isRunning();
            if (vdrLocating) {
                dispatchLocation(vdrLocation, "VDR", 1);
                lastVdrOutputTime = vdrLocation.getTime();
            }
            // Updated even when nothing is emitted, so a repeated timestamp is still recognised
            // next time.
            lastVdrTime = vdrLocation.getTime();
            logVdrLocation(curCurrent, vdrLocation, isAvailable, isStable);
        } catch (final Throwable ignored) {
        }
    }

    private void logVdrLocation(final long curCurrent, final Location vdrLocation,
                                final boolean isAvailable, final boolean isStable) {
        // The evaluator sample uses a fixed 120 s window rather than vdrMaxDrTime and accepts
        // status 1 or 2.
        if (vdrLocation.getAccuracy() <= 1000
                && curCurrent - vdrStableTime <= 120000L
                && (vdrStatus == 1
                || vdrStatus == 2)) {
            // 给自动评估用
            AutoEvaluator.getInstance().addVdrSample(
                    1,
                    vdrLocation.getTime(),
                    vdrLocation.getLatitude(),
                    vdrLocation.getLongitude(),
                    vdrLocation.getAltitude(),
                    vdrLocation.getAccuracy(),
                    vdrLocation.getSpeed(),
                    vdrLocation.getBearing(),
                    vdrStatus);
        }

        final String onLogData = DateFormatUtil.format("yyyy-MM-dd kk:mm:ss")
                .format(new Date(vdrLocation.getTime()));
        Logger.debug(TAG, "onVdrLocationUpdates:" + onLogData + String.format(
                Locale.ENGLISH,
                ",%d,%.6f,%.6f,%.1f,%.1f,%.1f,%.2f,%s,s=[%d],%d-%d",
                vdrLocation.getTime(),
                vdrLocation.getLatitude(),
                vdrLocation.getLongitude(),
                vdrLocation.getAltitude(),
                vdrLocation.getAccuracy(),
                vdrLocation.getBearing(),
                vdrLocation.getSpeed(),
                vdrLocation.getProvider(),
                vdrStatus,
                DoubleComparator.toInt(isAvailable),
                DoubleComparator.toInt(isStable)
        ));
        // 记录vdr点到日志
        if (lastVdrLogTime != 0 && curCurrent - lastVdrLogTime < 2000) {
            return;
        }
        if (vdrStatus == 2) {
            Logger.record("V", String.format(Locale.ENGLISH,
                    "l,%.6f,%.6f,%.1f,%.1f,%.1f,%.2f,s=[%d],%d-%d",
                    vdrLocation.getLatitude(),
                    vdrLocation.getLongitude(),
                    vdrLocation.getAltitude(),
                    vdrLocation.getAccuracy(),
                    vdrLocation.getBearing(),
                    vdrLocation.getSpeed(),
                    vdrStatus,
                    DoubleComparator.toInt(isAvailable),
                    DoubleComparator.toInt(isStable)));
        } else {
            Logger.record("V",
                    String.format(Locale.ENGLISH, "s,s=[%d],%d-%d", vdrStatus,
                            DoubleComparator.toInt(isAvailable),
                            DoubleComparator.toInt(isStable)));
        }
        lastVdrLogTime = curCurrent;
    }

    @Override
    public void onVdrStatus(final int status, final String msg) {
        Logger.debug(TAG, "onVdrStatusUpdates:" + status + ", " + msg);
        final long curCurrent = System.currentTimeMillis();
        // Stability is stamped only on a change from 1 to 2. Example: status -1 then 2 leaves
        // vdrStableTime unchanged, while 1 then 2 sets it to now.
        if (status == 2 && vdrStatus == 1) {
            vdrStableTime = curCurrent;
        }
        if (status != 2) {
            vdrLocating = false;
        }
        vdrStatus = status;
        ConfigCache.put("set_cur_vdr_status_for_eva", vdrStatus);
        AutoEvaluator.getInstance().updateStatus(curCurrent, vdrStatus);
        // 接口传来的状态通知再进行一次通知
        final Message vdrMsg = Message.obtain(null,
                12999, 12005,
                status, msg);
        params.dispatch(vdrMsg);
    }

    @Override
    public void onWbNaviLocation(final WbNaviLocation location) {
        // Altitude is set to a constant rather than taken from the input. The point is dispatched
        // only when config use_wb_navi_dr is on.
        final Location loc = new Location("gps");
        loc.setTime(location.time);
        loc.setAccuracy((float) location.accuracy);
        loc.setAltitude(40.50);
        loc.setSpeed((float) location.speed);
        loc.setLatitude(location.latitude);
        loc.setLongitude(location.longitude);
        loc.setBearing((float) location.bearing);
        if (ConfigManager.getInstance().
                getBoolean("use_wb_navi_dr")) {
            dispatchLocation(loc, "WBDR", 1);
        }
    }

}
