/*
 * Fuses step-by-step PDR readings with network (NLP) fixes through StateEstimator2 and dispatches
 * the results as Report objects. Sensor callbacks add PDR differences into pdrDelta under lock and
 * keep the latest NLP fix; once a PDR sample, an NLP fix and indoor data (flagged by the
 * MapDataManager callback) are all present, initFromNlp anchors the filter at the NLP position and
 * starts a message-1201 loop on the handler thread that repeats about every second. Each
 * runKalmanStep takes and clears the accumulated deltas, updates the filter with or without the
 * newest NLP offset, moves the geographic anchor by the filter's movement and emits either the
 * filtered position or the raw fix. onStop posts message 1202, which clears the state on the
 * handler thread.
 */
package app.geometry;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;
import java.util.Locale;

/**
 * A location provider to provide indoor location based on state prediction model (simple Kalman Filter).
 * 将PDR传感器数据与网络位置（NLP）融合。
 */
public class PdrFusionProvider extends BaseProvider implements DataListener2 {

    private static final String TAG = "#GRIND#PdrFusionProvider";

    // region Services

    /**
     * 滤波器核心。
     */
    private StateEstimator2 stateEstimator;

    // region Reference

    /**
     * 初始的基准点。
     */
    private LocalOffsetHolder locationHolder;

    private final double scaleFactor = 1.0;

    private Context context;

    // endregion

    // region Fusion

    private final byte[] lock = new byte[0];

    /**
     * 缓存上一次的PDR数据
     */
    private PdrData lastPdr;

    /**
     * 缓存上一次的NLP数据
     */
    private NlpData lastNlp;

    /**
     * 缓存的NLP数据。
     */
    private LocationInfo fusionInfo;

    // endregion

    // region Handler

    private FusionHandler handler;

    // endregion

    // region States

    /**
     * 是否已有该建筑的室内数据。
     */
    private volatile boolean indoorDataReady = false;

    /**
     * 待滤波的状态量（长度13，下标含义见 processPdr()）。
     */
    private volatile double[] pdrDelta, fusionState;

    /**
     * 当前最新的位置坐标（WGS84 与 GCJ02），WGS84 坐标可能为null。
     */
    private double[] wgsPos, gcjPos;

    // endregion

    // region Temps

    /**
     * 缓存当前滤波器的NLP局地坐标系偏移量。
     */
    private double[] nlpOffset;

    /**
     * 缓存当前状态转换成的局地坐标系偏移量。
     */
    private double[] tempOffset, prevMapPos;

    // endregion

    // region Meta

    private double positionStd;

    /**
     * 最近一次融合的时间戳。
     */
    private long lastInitTime;

    /**
     * Sliding window of the last 15 values of state index 7, one entry per Kalman step, newest at
     * the end.
     */
    private int[] motionHistory;

    /**
     * Integer part of state index 7 from the latest step; it goes into every report as
     * "motion_mode".
     */
    private int motionState;

    /**
     * Null until initialization, then "nlp", or "fusion_nlp" after a step that used a fresh NLP
     * fix; while null, a step without NLP emits nothing.
     */
    private String locationSource;

    /**
     * Running average that moves halfway toward 10 or 25 on each NLP fix (see processNlp).
     */
    private double nlpAccuracySmoothed;

    // endregion

    // endregion

    protected PdrFusionProvider(Context context) {
        super(context);

        this.context = context;
        // Created once; reset clears this same estimator rather than replacing it.
        stateEstimator = new StateEstimator2();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Also runs on the handler thread for message 1202. lastNlp and indoorDataReady are not
     * cleared, so after a restart initialization can happen as soon as a new PDR sample arrives.
     */
    private void reset() {
        stateEstimator.reset();

        pdrDelta = null;
        fusionState = null;

        lastPdr = null;
        locationHolder = null;
        fusionInfo = null;

        wgsPos = gcjPos = null;
        tempOffset = prevMapPos = null;

        motionState = 0;
        locationSource = null;
        // Overwritten with the NLP accuracy when the filter is initialized.
        positionStd = 1000.0;
        nlpAccuracySmoothed = 25;
        motionHistory = new int[15];
    }

    @Override
    protected void onStart() {
        reset();

        handler = new FusionHandler(handlerThread.getLooper());

        // Allocated after reset because reset sets pdrDelta, fusionState, tempOffset and
        // prevMapPos to null; calling them in the other order would leave them null.
        pdrDelta = new double[13];
        fusionState = new double[13];

        nlpOffset = new double[2];
        tempOffset = new double[2];
        prevMapPos = new double[2];
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            // Pending 1201 messages are dropped first so the loop stops, then 1202 makes reset run
            // on the handler thread, after any message it is already handling.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1202);
            handler = null;
        }
    }

    @Override
    public void onSensorData(SensorData data) {
        if (data != null && isRunning()) {
            if (data instanceof PdrData) {
                try {
                    if (((PdrData) data).isValid()) {
                        // The same lock guards the snapshot in runKalmanStep, so a PDR sample is
                        // added either wholly before or wholly after a snapshot is taken.
                        synchronized (lock) {
                            processPdr((PdrData) data);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "process pdr data error", e);
                    Logger.i("PDR", "pdr data," + ExceptionUtil.describe(e));
                }
            }

            if (data instanceof NlpData) {
                try {
                    processNlp((NlpData) data);
                } catch (Exception e) {
                    Logger.e(TAG, "process nlp data error", e);
                    Logger.i("PDR", "nlp data," + ExceptionUtil.describe(e));
                }
            }
        }
    }

    class FusionHandler extends Handler {

        FusionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (Logger.isDebug()) {
                Logger.d(TAG, "fusion msg:" + msg.what);
            }
            try {
                switch (msg.what) {
                    // The next tick is scheduled before the step runs, so the loop continues even
                    // if the step throws; removing pending 1201 messages first keeps only one tick
                    // queued.
                    case 1201:
                        removeMessages(1201);
                        sendEmptyMessageDelayed(1201, 1000L);

                        // Initialization sets lastInitTime and sends 1201 at once, so that first
                        // tick finds under 750 ms passed and skips; the step then runs on the tick
                        // about 1000 ms later.
                        if (System.currentTimeMillis() - lastInitTime > 750L) {
                            runKalmanStep();

                            lastInitTime = System.currentTimeMillis();
                        } else {
                            Logger.d(TAG, "Last fusion just finished within less than 1s, last fusion timestamp:" + lastInitTime);
                        }
                        break;
                    case 1202:
                        removeCallbacksAndMessages(null);

                        reset();
                        break;
                }
            } catch (Throwable t) {
                Logger.e(TAG, "FusionKalman Crash", t);
                Logger.i("PDR", "fus kal," + ExceptionUtil.describe(t));
            }
        }
    }

    /**
     * Synchronized because it is reached from sensor callbacks, processNlp and the download
     * callback. It only acts while the filter is uninitialized and a PDR sample, ready indoor data
     * and an NLP fix all exist. The NLP fix becomes the origin, so its stored offset is (0, 0).
     * Returns true only if the estimator reports itself initialized afterwards.
     */
    private synchronized boolean initFromNlp() {
        if (stateEstimator != null && !stateEstimator.isInited() && lastPdr != null && indoorDataReady && lastNlp != null) {
            locationSource = "nlp";
            Arrays.fill(nlpOffset, 0.0);
            Location nlpLoc = lastNlp.getLocation();
            if (nlpLoc == null) {
                return false;
            }
            String buildId = nlpLoc.getExtras().getString("buildid", null);
            String floorId = nlpLoc.getExtras().getString("floor", null);
            fusionInfo = new LocationInfo(System.currentTimeMillis(), nlpOffset[0], nlpOffset[1],
                    buildId, floorId, nlpLoc.getAccuracy(), nlpLoc.getSpeed(),
                    nlpLoc.getBearing(), 1.0, nlpLoc.hasSpeed(), nlpLoc.hasBearing(), false);
            Logger.d(TAG, "mFusionDataInfoNlp filled by initialization.");
            initFromLocation(lastNlp);
            return stateEstimator.isInited();
        }
        return false;
    }

    /**
     * Does nothing until initFromNlp has initialized the estimator.
     */
    private void runKalmanStep() {
        if (!stateEstimator.isInited()) {
            return;
        }

        LocationInfo currentNlp;

        synchronized (lock) {
            // A copy is taken so later NLP updates to the shared fusionInfo do not alter the input
            // to this step.
            currentNlp = fusionInfo == null ? null : new LocationInfo(fusionInfo);
            if (fusionInfo != null) {
                fusionInfo.setConsumed(true);
            }

            // Moves the deltas gathered since the last step into fusionState and zeroes them, so
            // each step sees only one interval's movement.
            System.arraycopy(pdrDelta, 0, fusionState, 0, 13);
            Arrays.fill(pdrDelta, 0.0);
        }

        System.arraycopy(motionHistory, 1, motionHistory, 0, motionHistory.length - 1);
        motionHistory[motionHistory.length - 1] = (int) fusionState[7];

        // `sourceType` denotes who is decisive to the current localization result.

        String sourceType = locationSource;

        // With no fresh NLP fix the filter only advances on PDR; otherwise the fix is used as a
        // measurement and the source becomes "fusion_nlp".
        if (currentNlp == null || currentNlp.isStale()) {
            stateEstimator.update(fusionState, null, System.currentTimeMillis());
            if (locationSource == null) {
                return;
            }
        } else {
            stateEstimator.update(fusionState, currentNlp, System.currentTimeMillis());
            sourceType = "fusion_nlp";
        }

        locationSource = sourceType;

        // Magnitude of the summed east and north acceleration terms (indices 9 and 10); index 11
        // holds the summed accTurn differences.
        double acceleration = GeoMath2.norm(new double[]{fusionState[9], fusionState[10]});
        double instability = fusionState[11];
        motionState = (int) fusionState[7];

        Matrix3 estimator = stateEstimator.getState();
        Matrix3 covariance = stateEstimator.getCovariance();

        Arrays.fill(tempOffset, 0.0);
        GeoPoint wgs = null;

        // State rows 0 and 2 are the filter's position. The anchor is moved by the change since
        // prevMapPos and prevMapPos then takes the new position, e.g. prevMapPos (0, 0) and state
        // (3, 4) move the anchor by (3, 4) and leave prevMapPos at (3, 4).
        if (wgsPos != null) {
            GeoMath2.fromLocalOffset(estimator.get(0, 0) - prevMapPos[0], estimator.get(2, 0) - prevMapPos[1],
                    wgsPos[0], wgsPos[1], tempOffset);
            // Here the moved WGS anchor is transformed and the result is stored as the GCJ anchor.
            wgs = new CoordTransform(tempOffset[0], tempOffset[1]).transform();
            wgsPos[0] = tempOffset[0];
            wgsPos[1] = tempOffset[1];
            gcjPos[0] = wgs.getLat();
            gcjPos[1] = wgs.getLng();
            prevMapPos[0] = estimator.get(0, 0);
            prevMapPos[1] = estimator.get(2, 0);
        } else {
            GeoMath2.fromLocalOffset(estimator.get(0, 0) - prevMapPos[0], estimator.get(2,0) - prevMapPos[1],
                    gcjPos[0], gcjPos[1], tempOffset);
            // With no WGS anchor the moved GCJ position is wrapped directly, so wgs then holds GCJ
            // coordinates.
            wgs = new GeoPoint(tempOffset[0], tempOffset[1]);
            gcjPos[0] = wgs.getLat();
            gcjPos[1] = wgs.getLng();
            prevMapPos[0] = estimator.get(0, 0);
            prevMapPos[1] = estimator.get(2, 0);
        }

        // Combined spread of the two position variances, e.g. variances 9 and 16 give 5.
        positionStd = Math.sqrt(covariance.get(0, 0) + covariance.get(2, 2));
        double kalmanSpeedStd = Math.sqrt(covariance.get(1, 1) + covariance.get(3, 3));

        double changeSpeed = GeoMath2.norm(new double[]{estimator.get(1, 0), estimator.get(3, 0)});

        double changeRotation = Math.toDegrees(Math.atan2(estimator.get(1, 0), -estimator.get(3, 0)));

        double lat = gcjPos[0];
        double lng = gcjPos[1];
        // 0 when a WGS anchor exists and the WGS position is reported, 1 when only the GCJ
        // position is known.
        int coordType = 1;

        if (wgsPos != null) {
            lat = wgsPos[0];
            lng = wgsPos[1];
            coordType = 0;
        }

        emitFusion(lat, lng, 0.0, stateEstimator.getSpeed(), positionStd, kalmanSpeedStd, 0.0,
                acceleration, instability, sourceType, coordType, wgs);
    }

    private String currentFloorId() {
        return stateEstimator.isInited() && stateEstimator.getFloorId() != null ? stateEstimator.getFloorId() : null;
    }

    /**
     * PdrData values are cumulative, so each is turned into a difference against lastPdr; lastPdr
     * is non-null here because initialization requires it.
     */
    private void processPdr(PdrData data) {
        Logger.d(TAG, "PDR: raw" + data.toString());
        Logger.d(TAG, data.toDebugString());
        if (stateEstimator.isInited()) {
            Logger.i("PDR", String.format(Locale.ENGLISH, "pdr,%.3f,%.3f,%.3f,%.3f,%.3f,%d,%d",
                    data.getDistance(),
                    data.getHeading(),
                    data.getForward(),
                    data.getStability(),
                    data.getSideways(),
                    data.getState(), data.getPhase()));
            Logger.d(TAG, "Process PDR data, since mStateEstimator is isInited");
            double forward = data.getForward() - lastPdr.getForward();
            double azimuth = data.getHeading();
            Logger.d(TAG, "Fused heading: " + azimuth);
            data.normalize();
            double sideway = data.getSideways() - lastPdr.getSideways();
            double disOffset = data.getDistance() - lastPdr.getDistance();
            // Rate per second from a millisecond gap, e.g. 1.5 over 1000 ms gives 1.5; a zero or
            // negative gap gives 0.
            double pdrSpeed = data.getTimestamp() - lastPdr.getTimestamp() > 0 ? 1000.0 * disOffset /
                    (data.getTimestamp() - lastPdr.getTimestamp()) : 0.0;
            double instability = 1.0 - data.getStability();
            Logger.d(TAG, "Sensor Instability: " + instability);

            final double NO_EVENT = 0.0, EVENT = 1.0;
            double mode = data.getState() == lastPdr.getState() ? NO_EVENT : EVENT;
            double accIntegratedEast = data.getAccIntegratedEast() - lastPdr.getAccIntegratedEast();
            Logger.d(TAG, "accIntegratedEast: " + accIntegratedEast);
            double accIntegratedNorth = data.getAccIntegratedNorth() - lastPdr.getAccIntegratedNorth();
            Logger.d(TAG, "accIntegratedNorth: " + accIntegratedNorth);
            double accTurn = data.getAccTurn() - lastPdr.getAccTurn();
            // 0/1: 东/北向位移分量
            pdrDelta[0] += Math.sin(azimuth) * forward;
            pdrDelta[1] -= Math.cos(azimuth) * forward;
            pdrDelta[2] += sideway;
            pdrDelta[3] += disOffset;
            // Index 4 keeps the largest instability in the interval, index 5 counts state changes.
            pdrDelta[4] = instability > pdrDelta[4] ? instability :
                    pdrDelta[4];
            pdrDelta[5] += mode;
            // Indices 6 and 8 are averaged halfway with each new sample, 0 meaning unset:
            // confidences 0.8 then 0.6 give 0.8 then 0.7.
            pdrDelta[6] = pdrDelta[6] == 0.0 ? data.getConfidence() : pdrDelta
                    [6] * 0.5 + data.getConfidence() * 0.5;
            pdrDelta[7] = data.getHeadingSource();
            pdrDelta[8] = pdrDelta[8] == 0.0 ? pdrSpeed : pdrDelta[8] *
                    0.5 + pdrSpeed * 0.5;
            pdrDelta[9] += accIntegratedEast;
            pdrDelta[10] += accIntegratedNorth;
            pdrDelta[11] += accTurn;
            pdrDelta[12] += forward;
            Logger.d(TAG, "AccTurnCheck: " + data.getAccIntegratedEast() + "," + data.getAccIntegratedNorth()
                    + "," + data.getAccTurn());
        }

        // Kept as a new PdrData object separate from the caller's, as the baseline for the next
        // differences; initialization is retried after every sample.
        lastPdr = new PdrData(data);
        initFromNlp();
    }

    /**
     * Only an NlpData argument initializes anything. It sets the anchor, dispatches the raw fix,
     * feeds the filter its first update and starts the 1201 loop.
     */
    private void initFromLocation(SensorData dataA) {
        Report report;
        Location nlpLoc;
        locationSource = "gps";

        if (dataA instanceof NlpData) {
            nlpLoc = ((NlpData) dataA).getLocation();
            double stdUncertainty = 1 * nlpLoc.getAccuracy();
            locationSource = "nlp";
            int coordType = ((NlpData) dataA).getCoordType();

            if (Logger.isDebug()) {
                Logger.d(TAG, "initial localization coordinate type is: " + coordType);
            }

            String floorId = nlpLoc.getExtras().getString("floor", null);
            if (Logger.isDebug()) {
                Logger.d(TAG,"initialized by NLP: " +
                        ((NlpData) dataA).describe(floorId, nlpLoc.getExtras().getString("buildid", null), 1.0));
            }
            // The new anchor is the filter origin, so the previous state position no longer applies.
            Arrays.fill(prevMapPos, 0.0);
            // For WGS fixes (type 0) both a WGS anchor and its converted GCJ form are kept;
            // otherwise the fix is taken as GCJ and wgsPos stays null.
            if (coordType == 0) {
                CoordConverter.wgs84ToGcj02(wgsPos = new double[]{((NlpData) dataA).getLocation().getLatitude(),
                        ((NlpData) dataA).getLocation().getLongitude()}, gcjPos = new double[2]);
            } else {
                wgsPos = null;
                gcjPos = new double[]{((NlpData) dataA).getLocation().getLatitude(), ((NlpData) dataA).getLocation().getLongitude()};
            }

            report = buildReport(nlpLoc.getLatitude(), nlpLoc.getLongitude(), nlpLoc.getAltitude(),
                    nlpLoc.getAccuracy(), nlpLoc.getSpeed(), nlpLoc.getAccuracy(), nlpLoc.getBearing(),
                    0.0f, 0.0f, "nlp", coordType, motionState, null, nlpLoc, wgsPos == null ? null : wgsPos.clone(),
                    gcjPos.clone(), floorId, lastPdr == null ? 0.0 : lastPdr.getDistance(), stateEstimator.getHeading());
            dispatchLocation(report);

            if (locationHolder == null) {
                locationHolder = new LocalOffsetHolder();
            }

            locationHolder.setOffset(new double[]{gcjPos[0], gcjPos[1]});

            double[] reference = locationHolder.getOffset();
            Logger.i("PDR", String.format(Locale.ENGLISH, "lloPdr,%.7f,%.7f", reference[0], reference[1]));

            if (Logger.isDebug()) {
                Logger.d(TAG, "Barricade reference lloGcj: " + Arrays.toString(gcjPos));
            }

            synchronized (lock) {
                // Any accumulated deltas are flushed into fusionState so the first update and the
                // later steps do not count them twice.
                System.arraycopy(pdrDelta, 0, fusionState, 0, 13);
                Arrays.fill(pdrDelta, 0.0);
            }

            // The four-argument update receives the raw fix and its (0, 0) local info for
            // initialization.
            stateEstimator.update(fusionState, dataA, fusionInfo, System.currentTimeMillis());
            Logger.i("PDR", "est init=" + stateEstimator.isInited());

            locationSource = "nlp";

            positionStd = stdUncertainty;
            lastInitTime = System.currentTimeMillis();
            // Starts the tick loop; this first tick is skipped by the 750 ms check.
            handler.sendEmptyMessage(1201);
        } else {
            Logger.d(TAG,"data for initialization not valid.");
        }
    }

    /**
     * Each fix triggers an indoor-data load for its building and becomes lastNlp. Before
     * initialization it either initializes the filter or is dispatched as it is.
     */
    private void processNlp(NlpData nlpData) {
        Logger.d(TAG,"NLP: raw" + nlpData.getLocation().toString());
        Location location = nlpData.getLocation();
        int coordType = nlpData.getCoordType();

        String buildId = location.getExtras().getString("buildid", null);
        String floor = location.getExtras().getString("floor", null);
        Logger.i("PDR", "nlp," + nlpData.getLocation().getLatitude() + "," + nlpData.getLocation().getLongitude()
                + "," + nlpData.getLocation().getAccuracy() + "," + buildId + "," + floor + "," + coordType);
        Logger.d(TAG,nlpData.describe(floor, buildId,1.0));

        downloadIndoorData(buildId);

        lastNlp = nlpData;

        if (stateEstimator.isInited()) {
            Logger.d(TAG,"Process NLP data, since mStateEstimator is isInited");

            Arrays.fill(nlpOffset, 0.0);
            // A WGS fix is measured against the WGS anchor when one exists; without one it is
            // converted to GCJ first; other fixes are measured against the GCJ anchor.
            if (coordType == 0 && wgsPos != null) {
                GeoMath2.toLocalOffset(location.getLatitude(), location.getLongitude(), wgsPos[0], wgsPos[1],
                        nlpOffset);
            } else if (coordType == 0) {
                double[] nlpGcj = new double[2];
                CoordConverter.wgs84ToGcj02(new double[]{location.getLatitude(), location.getLongitude()}, nlpGcj);
                GeoMath2.toLocalOffset(nlpGcj[0], nlpGcj[1], gcjPos[0], gcjPos[1], nlpOffset);
            } else {
                GeoMath2.toLocalOffset(location.getLatitude(), location.getLongitude(), gcjPos[0], gcjPos[1],
                        nlpOffset);
            }
            // The anchor has moved with the filter, so prevMapPos is added back to express the
            // offset in the filter's frame.
            nlpOffset[0] = nlpOffset[0] + prevMapPos[0];
            nlpOffset[1] = nlpOffset[1] + prevMapPos[1];

            // One LocationInfo is reused and updated in place; runKalmanStep works on a copy.
            if (fusionInfo == null) {
                fusionInfo = new LocationInfo(System.currentTimeMillis(), nlpOffset[0], nlpOffset[1],
                        buildId, floor, location.getAccuracy(), location.getSpeed(),
                        location.getBearing(), 1.0, location.hasSpeed(), location.hasBearing(),
                        false);
            } else {
                fusionInfo.update(System.currentTimeMillis(), nlpOffset[0], nlpOffset[1],
                        buildId, floor, location.getAccuracy(), location.getSpeed(),
                        location.getBearing(), 1.0, location.hasSpeed(), location.hasBearing(),
                        false);
            }

            Logger.d(TAG,"NLP:" + fusionInfo.toString());
        } else {
            boolean inited = initFromNlp();
            if (!inited) {
                // When the fix is already GCJ, rawGcj is the same array as rawPos.
                double[] rawPos = new double[]{nlpData.getLocation().getLatitude(), nlpData.getLocation().getLongitude()};
                double[] rawGcj = rawPos;
                if (coordType == 0) {
                    CoordConverter.wgs84ToGcj02(rawPos, rawGcj = new double[2]);
                }
                Report report =
                        buildReport(nlpData.getLocation().getLatitude(), nlpData.getLocation().getLongitude(), nlpData.getLocation().getAltitude(),
                                nlpData.getLocation().getAccuracy(), nlpData.getLocation().getSpeed(), nlpData.getLocation().getAccuracy(), nlpData.getLocation().getBearing(),
                                0.0f, 0.0f, "nlp", coordType == 0 ? 0 : 1, motionState, null, nlpData.getLocation(), coordType == 0 ? rawPos : null, rawGcj, nlpData.getLocation().getExtras().getString("floor", null), lastPdr == null ? 0.0 : lastPdr.getDistance(), stateEstimator.getHeading());
                dispatchLocation(report);
            }
        }

        // Averages halfway toward 10 when the accuracy is exactly 10, else toward 25: from 25, a
        // fix with accuracy 10 gives 17.5.
        nlpAccuracySmoothed = nlpAccuracySmoothed * 0.5 + (nlpData.getLocation().getAccuracy() == 10.0F ? 10 : 25) * 0.5;
        Logger.d(TAG,"nlpAccuracySmoothed: " + nlpAccuracySmoothed);
    }

    /**
     * Returns the load call's result, or false if it throws. Codes 0 and 1 both mark the data
     * ready and retry initialization, from whatever thread runs the callback; indoorDataReady is
     * volatile and initFromNlp synchronized for that.
     */
    private boolean downloadIndoorData(String buildId) {
        MapDataManager dataManagerOffline;
        try {
            dataManagerOffline = MapDataManager.getInstance();
            return dataManagerOffline.load(context, buildId, new MapDataManager.IndoorDataLoadCallback() {

                @Override
                public void onResult(int code, String message, Bundle data) {
                    if (Logger.isDebug()) {
                        Logger.d(TAG,"download finish code = " + code + " message = " + message);
                    }
                    if (code == 0) {
                        indoorDataReady = true;
                        initFromNlp();
                    } else if (code == 1) {
                        indoorDataReady = true;
                        initFromNlp();
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(TAG,"download indoor data error", e);
            Logger.i("FUS", "dl," + ExceptionUtil.describe(e));
            return false;
        }
    }

    private void emitFusion(double lat, double lng, double alt, double speed, double positionStd,
                            double speedStd, double bearingStd, double acceleration, double instability,
                            String sourceType, int coordinateType, GeoPoint wgs) {
        String floorId = currentFloorId();
        Location currentLocation = lastNlp == null ? null : lastNlp.getLocation();
        double distance = lastPdr == null ? 0.0 : lastPdr.getDistance();
        // The gate is checked only when an NLP fix exists; passing either check counts.
        boolean confidence = currentLocation != null && (FusionGate.shouldEmit(lat, lng, alt, speed, positionStd,
                speedStd, bearingStd, acceleration, instability) ||
                FusionGate.shouldEmitRaw(lat, lng, positionStd, speedStd));

        if (confidence) {
            // An accepted gate emits the raw NLP fix and resets the estimator; later steps then
            // return early until the next PDR sample or NLP fix re-initializes through
            // initFromNlp.
            Report report =
                    buildReport(currentLocation.getLatitude(), currentLocation.getLongitude(),
                            currentLocation.getAltitude(), currentLocation.getAccuracy(), currentLocation.getSpeed(),
                            currentLocation.getAccuracy(),
                            currentLocation.getBearing(), 0.0f, 0.0f, sourceType, coordinateType,
                            motionState, null, currentLocation, null, new double[]{currentLocation.getLatitude(), currentLocation.getLongitude()}, floorId,
                            distance, stateEstimator.getHeading());
            dispatchLocation(report);
            stateEstimator.reset();
        } else {
            // Otherwise the filtered position is emitted with positionStd as accuracy, and the GCJ
            // array comes from wgs.
            Report report = buildReport(lat, lng, alt, (float) positionStd, (float) speed, (float) speedStd, (float) bearingStd,
                    (float) acceleration, (float) instability, sourceType, coordinateType, motionState, null, currentLocation, null, new double[]{wgs.getLat(), wgs.getLng()}, floorId,
                    distance, stateEstimator.getHeading());
            dispatchLocation(report);
        }
    }

    /**
     * Several arguments go into builder fields with other names: speedStd into vertical accuracy,
     * bearingStd into bearing, acceleration into pitch, instability into roll. lastLocationPdr is
     * stored under "last_location_gps", and null arrays are stored under their keys too.
     */
    private Report buildReport(double latitude, double longitude, double altitude, float accuracy, float speedFromPdr,
                               float speedStd, float bearingStd, float acceleration, float instability,
                               String sourceInfo, int coordinateType, int mode, Location lastLocationPdr,
                               Location lastLocationNlp, double[] latLngWgs, double[] latLngGcj, String floorId,
                               double distance, double heading) {
        Report.ReportBuilder builder = new Report.ReportBuilder();
        builder.setLatitude(latitude)
                .setLongitude(longitude)
                .setAltitude(altitude)
                .setAccuracy(accuracy)
                .setSpeed(speedFromPdr)
                .setVerticalAccuracy(speedStd)
                .setBearing(bearingStd)
                .setPitch(acceleration)
                .setRoll(instability)
                .setTime(System.currentTimeMillis())
                .setProvider(sourceInfo)
                .setCoordType(coordinateType);

        Bundle bundle = new Bundle();
        bundle.putInt("motion_mode", mode);
        bundle.putParcelable("last_location_gps", lastLocationPdr);
        bundle.putParcelable("last_location_nlp", lastLocationNlp);
        bundle.putDoubleArray("lat_lng_wgs", latLngWgs);
        bundle.putDoubleArray("lat_lng_gcj", latLngGcj);
        bundle.putString("floor_id", floorId);
        bundle.putDouble("steps", distance);
        bundle.putDouble("pdr_direction", heading);
        builder.setExtras(bundle);

        Report report = builder.build();
        if (Logger.isDebug()) {
            Logger.d(TAG,"fusion kalman notify to out, provider=" + sourceInfo + ", locationDataInfo="
                    + report.toString() + "kf inititalized=" + stateEstimator.isInited());
            Logger.d(TAG,"fusion kalman notify to out (additional), lat_lng_wgs = " + Arrays.toString(latLngWgs) + ", " +
                    "lat_lng_gcj= " + Arrays.toString(latLngGcj));
        }
        return report;
    }

}
