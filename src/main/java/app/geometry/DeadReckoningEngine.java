/*
 * Fuses paired type-1 and type-2 sensor samples, type-4 position fixes and route points from
 * NaviDataParser into a two-stage filter. A sample pair passes through the stationary detector and
 * then, at most once per 200 ms, into updateFilter. updateFilter runs GpsAidedIns first and then
 * feeds its heading and position into TrackKalmanFilter, together with the latest fix, a
 * map-matched point or neither. Positions are handled in local coordinates around an origin taken
 * from the first route point or the first fix. getFusedOutput reads the filtered result. start
 * registers the engine for route events and stop unregisters it.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 航位推算引擎 —— 融合传感器数据、定位结果与地图匹配结果，输出滤波后的状态。
 * <p>
 * 依赖 {@link NaviDataParser.NaviDataListener} 接收导航线更新，
 * 依赖 {@link GpsAidedIns} 执行主滤波，
 * 依赖 {@link TrackKalmanFilter} 结合定位或地图匹配位置做二级滤波。
 */
public class DeadReckoningEngine implements NavEngine, NaviDataParser.NaviDataListener {


    private SensorInfo sensorPosA;     // 类型1 传感器数据
    private SensorInfo emitDebugRecord;     // 类型2 传感器数据
    /**
     * Primary filter: its readiness and convergence decide whether the secondary filter is
     * initialised and what getFusedOutput returns.
     */
    private GpsAidedIns kalmanFilter;
    private SensorInfo headingFix;       // 类型4：定位结果
    /**
     * Gives the still, stable and in-car decisions that gate every filter step outside AR_NAVI
     * mode, and receives each fix as well.
     */
    private StateMonitor stationaryDetector;
    private TrackKalmanFilter secondaryFilter;
    private SensorInfo extraFix;


    // === 导航几何 ===
    private ArrayList<RouteUtils.TrackSegment> roadSegments;     // 导航线分段
    /**
     * Segment index of the previous nearest-point search; updateMapMatch passes it back as the
     * preferred segment.
     */
    private RouteUtils.DistanceInfo matchResult;          // 最近邻路段匹配
    private MapMatcher mapMatcher;
    /**
     * Last accepted map-match result; a new result within 1 of it is dropped.
     */
    private MapMatchResult lastMatchedPoint;
    /**
     * An X of zero means the origin is unset; the first route point or the first fix fills it, and
     * reset zeroes it again.
     */
    private Point2 origin = new Point2(); // 本地坐标原点

    /**
     * Bearing of the last accepted map match, passed to the secondary filter with the map-match
     * measurement.
     */
    private double matchedHeading = 0;

    // === 滤波输入缓冲 ===
    private double[] sensorPosBufferA = new double[3], sensorPosBufferB = new double[3], predictedAccel = new double[3];
    /**
     * Filled, in this order, from gpsState getAccZ, getAccX and getAccY before each primary update
     * that has a fresh fix.
     */
    private double[] velocityInput;

    /**
     * Zero means no filter step since reset, so the next step uses a fixed 0.2 s interval.
     */
    private long lastUpdateTime;
    private long lastMatchTime;


    // === 帧计数调试 ===
    private int frameIndex = 0;
    /**
     * Last fix in local coordinates. A time of zero means no fix since reset. The valid flag is
     * set by a fix and cleared after each filter step, so each fix is applied only once.
     */
    private VdrState gpsState = new VdrState();
    private VdrState matchedState = new VdrState();
    /**
     * Its value replaces the speed measurement when its time lies within 3000 ms of a filter step.
     */
    private TimedValue timedValue = new TimedValue(0, 0);
    /**
     * A single buffer returned by getFusedOutput, so each call overwrites the array handed out by
     * the call before.
     */
    private double[] outputState = new double[8];  // 结果输出

    public DeadReckoningEngine() {
        lastUpdateTime = 0;
        lastMatchTime = 0;
        roadSegments = new ArrayList<>();
        velocityInput = new double[3];
        kalmanFilter = new GpsAidedIns();
        stationaryDetector = new StateMonitor();
        secondaryFilter = new TrackKalmanFilter();
        mapMatcher = new MapMatcher();

    }

    /**
     * Runs only while a type-1 and a type-2 sample are both held, stamped with the later of their
     * times; for example, samples at 1000 and 1010 give 1010. Both are cleared at the end, so the
     * next step needs a fresh sample of each type.
     */
    private void fuseSensorPair() {
        if ((sensorPosA == null) || (emitDebugRecord == null)) return;
        long ts = Math.max(sensorPosA.getTime(), emitDebugRecord.getTime());
        for (int i = 0; i < 3; i++) {
            sensorPosBufferA[i] = sensorPosA.getFloatValues()[i];
            sensorPosBufferB[i] = emitDebugRecord.getFloatValues()[i];
        }
        stationaryDetector.onSensorData(ts, Double.MAX_VALUE, sensorPosBufferA, sensorPosBufferB);
        VdrPrefs.setVehicleStill(stationaryDetector.isStill());
        if (VdrConstants.mode == VdrConstants.RunMode.AR_NAVI) {
            updateFilter(ts, sensorPosBufferA, sensorPosBufferB);
        } else {
            // Outside AR_NAVI mode, an unstable detector resets the whole engine, while an in-car
            // state rebuilds the segments cleared by reset and then runs a filter step.
            if (!stationaryDetector.isStable()) {
                reset();
            } else if (stationaryDetector.isInCar()) {
                if (roadSegments.size() == 0) prepareRoadSegments();
                updateFilter(ts, sensorPosBufferA, sensorPosBufferB);
            }
        }
        sensorPosA = null;
        emitDebugRecord = null;
        VdrPrefs.setInsFilterMode(resolveFilterState());
    }

    /**
     * Writes one "A" record per route point, using the bearing of the segment with the same index.
     * This needs roadSegments to hold at least as many entries as naviLines, which
     * prepareRoadSegments has just set up. frameIndex advances even when logging is off.
     */
    private void emitFrameRecords() {
        if (VdrLog.enabled) {
            VdrLog.rotateFile();
            Point2 point;
            for (int i = 0; i < NaviDataParser.naviLines.size(); i++) {
                point = NaviDataParser.naviLines.get(i);
                VdrLog.logWithFile(null, String.format(Locale.getDefault(), "A|%.8f,%.8f,%.1f,%.1f,%.1f,%.1f|%d,%s",
                        point.getX(), point.getY(), 0.0, 0.0, 0.0, roadSegments.get(i).getBearing(), frameIndex, "00:00:00"), true);
            }
        }
        frameIndex++;

    }

    // ========================================================================
    // 导航几何
    // ========================================================================
    private void prepareRoadSegments() {
        // Does nothing when there are no route points. Otherwise it drops the nearest-segment hint
        // and the last match, so matching starts afresh on the new geometry.
        if (!StringUtils.isEmpty(NaviDataParser.naviLines)) {
            if (DoubleComparator.isEqual(origin.getX(), 0)) origin.copyFrom(NaviDataParser.naviLines.get(0));
            matchResult = null;
            RouteUtils.buildSegments(roadSegments, NaviDataParser.naviLines, origin.getX(), origin.getY(), 10);
            mapMatcher.setLinks(roadSegments);
            lastMatchedPoint = null;
        }
    }

    private int resolveFilterState() {
        // Returns -1 until a fix has arrived, then the primary filter's mode once it is
        // initialised, and otherwise 0.
        if (gpsState.getTime() == 0) return -1;
        if (kalmanFilter.isInitialized()) {
            return kalmanFilter.isConverged() ? kalmanFilter.getFilterMode() : kalmanFilter.getFilterMode();
        }
        return 0;
    }

    // ========================================================================
    // 生命周期
    // ========================================================================

    @Override
    public void start() {
        // Resets the engine before registering, so no route event reaches stale state; reset
        // itself leaves the stationary detector untouched, hence the extra call.
        reset();
        stationaryDetector.reset();
        NaviDataParser.addListener(this);
    }

    @Override
    public void reset() {
        kalmanFilter.reset();
        secondaryFilter.reset(); //第二滤波器重置
        VdrPrefs.clearPrefs();
        VdrConstants.lastState.setXYZ(0, 0, 0);
        origin.setXYZ(0, 0, 0);
        gpsState.reset();
        matchedState.reset();
        extraFix = null;
        headingFix = null;
        emitDebugRecord = null;
        sensorPosA = null;
        lastUpdateTime = lastMatchTime = 0;
        matchResult = null;
        roadSegments.clear();
    }

    @Override
    public void stop() {
        // Unregisters first so that no route event arrives while state is being cleared.
        NaviDataParser.removeListener(this);
        reset();
        stationaryDetector.reset();
    }

    @Override
    public double[] getFusedOutput() {
        double accuracy;
        // Returns null before the first fix, and also while the primary filter has converged but
        // the secondary filter is not yet initialised.
        if (gpsState.getTime() == 0) return null;
        // Converged branch: time comes from the primary filter, position from secondary-state rows
        // 1 and 0 converted to global, altitude from the last fix, and accuracy from the root of
        // the summed position variances. Variances of 9 and 16, for example, give 5.
        if (kalmanFilter.isInitialized() && kalmanFilter.isConverged()) {
            if (!secondaryFilter.isInitialized()) return null;
            outputState[0] = kalmanFilter.getTimestamp();
            double[] navState = kalmanFilter.getNavState();
            accuracy = Math.sqrt(secondaryFilter.getCovariance().get(0, 0) + secondaryFilter.getCovariance().get(1, 1));
            // Shared scratch output; p must be read before any other CoordTransform call
            // overwrites it.
            double[] p = CoordTransform.scratchOut;
            CoordTransform.toGlobal(p, secondaryFilter.getState().get(1, 0), secondaryFilter.getState().get(0, 0), origin.getX(), origin.getY(), 0);
            if (Logger.isEnabled()) Logger.log("TxVdrCoreMobile", String.format(Locale.ENGLISH, "getFilterOutState(2):%.4f,%.4f,%.6f,%.6f,%.6f,%.6f", navState[0], navState[1], origin.getX(), origin.getY(), p[0], p[1]));
            storeState(outputState, kalmanFilter.getTimestamp(),
                    p[0], p[1], gpsState.getAlt(), accuracy,
                    secondaryFilter.getState().get(3, 0), secondaryFilter.getHeadingDegrees(),
                    VdrPrefs.getInsFilterMode());
        } else {
            // Fallback fills the same eight slots with the fix's time, speed, bearing, altitude
            // and three acc values, so a slot's meaning depends on the branch taken.
            storeState(outputState, gpsState.getTime(),
                    gpsState.getSpeed(), gpsState.getBearing(), gpsState.getAlt(),
                    gpsState.getAccZ(), gpsState.getAccX(), gpsState.getAccY(),
                    VdrPrefs.getInsFilterMode());
        }

        return outputState;
    }

    // ========================================================================
    // 传感器事件
    // ========================================================================

    @Override
    public void onSensorData(SensorInfo info) {
        // Types 1 and 2 feed the sample pair, type 4 is a position fix, and every other type is
        // ignored.
        switch (info.getType()) {
            case 1:
                sensorPosA = info;
                fuseSensorPair();
                break;
            case 2:
                emitDebugRecord = info;
                fuseSensorPair();
                break;
            case 4:    // 定位
                headingFix = info;
                onPositionFix(info);
                break;
            default:
                break;
        }
    }

    private void onPositionFix(SensorInfo info) {
        float[] fv = info.getFloatValues();
        double[] dv = info.getDoubleValues();
        // A fix lacking either value array is ignored; dv[0] and dv[1] are treated as global
        // coordinates.
        if ((fv == null) || (dv == null)) return;
        if (DoubleComparator.isEqual(origin.getX(), 0.0)) origin.setXY(dv[0], dv[1]);
        double[] p = CoordTransform.scratchOut;
        CoordTransform.toLocal(p, dv[0], dv[1], origin.getX(), origin.getY(), 0);
        gpsState.setValues(info.getTime(), p[0], p[1], fv[0], fv[1], fv[2], fv[3]);
        gpsState.setSpeedBearing(dv[0], dv[1]);
        gpsState.setValid(true);
        // Keeps the previous Z when fv[0] is zero.
        VdrConstants.lastState.setXYZ(dv[0], dv[1], DoubleComparator.isEqual(fv[0], 0) ? VdrConstants.lastState.getZ() : fv[0]);
        stationaryDetector.onLocationFix(info.getTime(), dv[0], dv[1], fv[1], fv[2]);
    }

    // ========================================================================
    // 导航数据监听
    // ========================================================================

    @Override
    public void onNaviData(int type, Object data) {
        // Only event type 1 is handled, and its data must be an Integer: code 2 drops the route,
        // and code 3 rebuilds the segments and logs them.
        if (type == 1) {
            switch ((Integer) data) {
                case 2:
                    roadSegments.clear();
                    matchResult = null;
                    break;
                case 3:
                    prepareRoadSegments();
                    emitFrameRecords();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 主滤波更新 —— 两次更新间隔至少 200ms
     */
    private void updateFilter(long timestamp, double[] accel, double[] gyro) {
        // For example, with the last step at 1000, a step at 1150 is skipped and one at 1250 runs
        // with deltaSec 0.25. Skipped calls leave lastUpdateTime unchanged.
        if ((lastUpdateTime != 0) && ((timestamp - lastUpdateTime) < 200)) return;  //距上次滤波不足200ms时跳过
        double deltaSec = lastUpdateTime == 0 ? 0.2 : (timestamp - lastUpdateTime) / 1000.0;
        lastUpdateTime = timestamp;
        // Speed measurement is 0 while still and Double.MAX_VALUE otherwise.
        double speedMeasurement = stationaryDetector.isStill() ? 0 : Double.MAX_VALUE;
        if (Math.abs(timedValue.getTime() - timestamp) < 3000L) speedMeasurement = timedValue.getValue();
        // Map matching runs first, so a match found now can reach the secondary filter in this
        // same step.
        updateMapMatch(timestamp);
        // A fresh fix gives the primary filter its position with the altitude negated; without
        // one, the filter gets nulls.
        if ((gpsState != null) && gpsState.isValid()) {
            predictedAccel[0] = gpsState.getLat();
            predictedAccel[1] = gpsState.getLon();
            predictedAccel[2] = -gpsState.getAlt();
            velocityInput[0] = gpsState.getAccZ();
            velocityInput[1] = gpsState.getAccX();
            velocityInput[2] = gpsState.getAccY();
            kalmanFilter.update(timestamp, deltaSec, accel, gyro, predictedAccel, velocityInput, speedMeasurement);
        } else {
            kalmanFilter.update(timestamp, deltaSec, accel, gyro, null, null, speedMeasurement);
        }
        // After convergence, with a fix no older than 100000 ms and a nonzero speed, the speed
        // becomes the magnitude of the primary filter's residual.
        if ((speedMeasurement != 0) && kalmanFilter.isConverged() && (((timestamp - gpsState.getTime()) < 100000))) {
            speedMeasurement = Math.abs(kalmanFilter.getResidual());
        }
        // The secondary filter starts only once the primary filter is initialised and a fresh fix
        // is present, seeded with the negated primary heading and navState[1], navState[0].
        if (!secondaryFilter.isInitialized()) {
            if (kalmanFilter.isInitialized() && gpsState.isValid()) {
                if (Logger.isEnabled())
                    Logger.log("TxVdrCoreMobile", "subfilter init");
                if ((gpsState != null) && gpsState.isValid())
                    secondaryFilter.initialize(timestamp, -kalmanFilter.getHeading(), speedMeasurement, 0, kalmanFilter.getNavState()[1], kalmanFilter.getNavState()[0], gpsState.getAlt(), gpsState.getAccZ(), gpsState.getAccX(), gpsState.getAccY());
            }
        } else {
            // Measurement priority: a fresh fix (last argument 1), then a map match when speed and
            // matchedState.getAccX both exceed 3 (last argument 3), otherwise zeros (last argument
            // 0).
            if ((gpsState != null) && gpsState.isValid())  //有效位置标记
                secondaryFilter.update(timestamp, -kalmanFilter.getHeading(), speedMeasurement, 0, kalmanFilter.getNavState()[1], kalmanFilter.getNavState()[0], gpsState.getAlt(), gpsState.getAccZ(), gpsState.getAccX(), gpsState.getAccY(), 1);
            else if ((matchedState != null) && matchedState.isValid() && (speedMeasurement > 3) && matchedState.getAccX() > 3.0)  //地图匹配标记
                secondaryFilter.update(timestamp, -kalmanFilter.getHeading(), speedMeasurement, 0, matchedState.getLon(), matchedState.getLat(), 0, 10, 0, matchedHeading, 3);
            else  //普通标记
                secondaryFilter.update(timestamp, -kalmanFilter.getHeading(), speedMeasurement, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        // Marks the fix and the match as consumed.
        gpsState.setValid(false);
        matchedState.setValid(false);
    }

    /**
     * Throttled to once per 3000 ms and skipped without segments. The time is recorded before
     * matching, so an early return still counts as a match attempt.
     */
    private void updateMapMatch(long timestamp) {
        double accX, accY, heightAcc, lon, lat;
        int prioSegIdx = -1;
        if ((timestamp - lastMatchTime) < 3000L) return;
        if (StringUtils.isEmpty(roadSegments)) return;
        lastMatchTime = timestamp;
        // The position comes from the secondary filter state once it is running, and from the last
        // fix before that.
        if (secondaryFilter.isInitialized()) {
            lon = secondaryFilter.getState().get(1, 0);
            lat = secondaryFilter.getState().get(0, 0);
            accX = secondaryFilter.getState().get(3, 0);
            accY = secondaryFilter.getHeadingDegrees();
            heightAcc = Math.sqrt(secondaryFilter.getCovariance().get(0, 0) + secondaryFilter.getCovariance().get(1, 1));
        } else {
            lon = gpsState.getLat();
            lat = gpsState.getLon();
            accX = gpsState.getAccX();
            accY = gpsState.getAccY();
            heightAcc = gpsState.getAccZ();
        }
        if (matchResult != null) prioSegIdx = matchResult.segmentIndex;
        matchResult = RouteUtils.findNearestPoint(roadSegments, lon, lat, prioSegIdx, 200, 200);
        // A nearest point on the last segment ends the call before the map matcher is fed.
        if (matchResult.segmentIndex == roadSegments.size() - 1) return; // 匹配到末段时跳过
        //================================地图匹配器处理
        mapMatcher.onLocation(timestamp, lon, lat, heightAcc, accX, accY);
        MapMatchResult mapMatchResult = mapMatcher.getMatchResult(timestamp);
        if (Logger.isEnabled())
            Logger.log("TxVdrCoreMobile", "MapMatcher result " + timestamp + ":" + (mapMatchResult == null ? "null" : mapMatchResult.toLogString()));
        // The first result, even null, becomes the reference. Later results closer than 1 to the
        // reference are discarded; for example, a move from (0,0) to (0.6,0.6) is about 0.85 and
        // is dropped.
        if (lastMatchedPoint == null) {
            lastMatchedPoint = mapMatchResult;

        } else if (mapMatchResult != null) {
            if (GeoMath.distance(lastMatchedPoint.getX(), lastMatchedPoint.getY(), mapMatchResult.getX(), mapMatchResult.getY()) < 1) {
                mapMatchResult = null;
            } else lastMatchedPoint = mapMatchResult;
        }
        if (mapMatchResult != null) {
            matchedHeading = mapMatchResult.getBearing();
            matchedState.setValues(timestamp, mapMatchResult.getX(), mapMatchResult.getY(), mapMatchResult.getAltitude(), 10.0, mapMatchResult.getSpeed(), mapMatchResult.getBearing());
            matchedState.setValid(true);
        }
        // Logs two "G" records, the matched point and the input position, both converted to global
        // coordinates.
        if ((mapMatchResult != null) && VdrLog.enabled) {
            double[] p = CoordTransform.scratchOut;
            CoordTransform.toGlobal(p, mapMatchResult.getX(), mapMatchResult.getY(), origin.getX(), origin.getY(), 0);
            VdrLog.logWithFile(null, String.format(Locale.getDefault(), "G|%.8f,%.8f,%.1f,%.1f,%.1f,%.1f|%d,%s",
                    p[0], p[1], 0.0, 0.0, 0.0, mapMatchResult.getBearing(), timestamp, DateFormatUtil.format("HH:mm:ss", timestamp)), true);
            CoordTransform.toGlobal(p, lon, lat, origin.getX(), origin.getY(), 0);
            VdrLog.logWithFile(null, String.format(Locale.getDefault(), "G|%.8f,%.8f,%.1f,%.1f,%.1f,%.1f|%d,%s",
                    p[0], p[1], 0.0, 0.0, 0.0, mapMatchResult.getBearing(), timestamp, DateFormatUtil.format("HH:mm:ss", timestamp)), true);
        }
    }

    /**
     * Writes the eight output slots in order, with the mode stored as a double.
     */
    private void storeState(double[] dest, long ts, double lat, double lon, double alt, double speed, double ext1, double ext2, int mode) {
        dest[0] = ts;
        dest[1] = lat;
        dest[2] = lon;
        dest[3] = alt;
        dest[4] = speed;
        dest[5] = ext1;
        dest[6] = ext2;
        dest[7] = mode;
    }

}
