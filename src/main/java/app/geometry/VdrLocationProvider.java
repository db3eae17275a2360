/*
 * Runs the dead-reckoning location service: it starts the GPS and motion-sensor sources, observes
 * them, and forwards a copy of each observed SensorInfo to its own looper as message 1001, which
 * feeds VdrProcessor. statusRunnable, on a handler built from the caller's looper, pulls the fused
 * output, reports status changes and pushes locations to the registered LocationCallbacks. An
 * addListener call made while the task is stopped starts it, and removing the last listener stops
 * it. Calibration values are restored from SharedPreferences on start and saved on stop and on a
 * repeating timer.
 */
package app.geometry;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

public class VdrLocationProvider extends LooperTask implements NaviDataParser.NaviDataListener, Observer {
    /**
     * Built on the looper passed to addListener and carries statusRunnable; messages such as 1001
     * go through getHandler() instead.
     */
    private Handler handler;
    private VdrDebugLog debugLog;
    private VdrProcessor vdrProcessor;

    private LooperTask sensorSource;
    private GpsSource gpsSource;
    private AndroidSensorSource sensorSourceGate;

    private CopyOnWriteArrayList<LocationCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * startSensors sets this to Integer.MIN_VALUE so the first status read after a start,
     * including -1 for no output, is reported as a change.
     */
    private volatile int vdrStatus;

    /**
     * One Location reused for every report; listeners get this same instance, which the next run
     * overwrites.
     */
    private Location outputLocation;
    /**
     * Latest type 4 record, kept by update when set_is_vdr_use_gps allows; statusRunnable falls
     * back to it for under 3000 ms after its time.
     */
    private SensorInfo pendingGpsData = null;
    private volatile long lastAccTimestamp = 0;

    /**
     * Outside mock mode the runnable reschedules itself every getRequestInterval() milliseconds,
     * removing any pending copy first so only one stays queued; in mock mode it runs only when
     * update posts it.
     */
    private Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            VdrOptions options = VdrConstants.options;
            if (!options.isAllowMockSensor()) {
                HandlerMessenger.removeCallbacks(
                        handler, statusRunnable);
                HandlerMessenger.postRunnable(
                        handler, statusRunnable, options.getRequestInterval());
            }
            double[] filteredOut = vdrProcessor
                    .getFusedOutput();
            int hasOutput = 0;// 是否有vdr定位数据.
            // The fused array is read as time, latitude, longitude, altitude, accuracy, speed,
            // bearing, status; a null array counts as status -1.
            int status = filteredOut == null ? -1 : (int) filteredOut[7];
            if (vdrStatus != status) {
                if (Logger.isDebug()) {
                    Logger.debug("TxVdrImpl",
                            "vdr status changed:" + vdrStatus + "," + status);
                }
                vdrStatus = status;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    LocationCallback lis = (LocationCallback) it
                            .next();
                    lis.onStatusChanged(vdrStatus, VdrConstants.stateNames.get(vdrStatus));
                }
                // On entering status 1, parameters are saved 10 seconds later through message
                // 1003, which then repeats itself.
                if (status == 1) {
                    sendDelayedMessage(1003, 10000L);
                }
            }
            // A latitude within 1e-8 of zero is read as no fused position.
            if (filteredOut != null
                    && !DoubleComparator.isEqual(filteredOut[1], 0, 0.00000001)) {
                hasOutput = 1;
            }
            SensorInfo gpsData = pendingGpsData;
            // Example: fused latitude is zero and the stored record is 2500 ms old, so the record
            // is reported; at 3000 ms or more nothing is sent this run.
            if (hasOutput != 0 || gpsData != null
                    && System.currentTimeMillis()
                    - gpsData.getTime() < 3000) {
                // Reset on each run because the reused Location may still carry the network
                // provider from an earlier status 2 output.
                outputLocation.setProvider(LocationManager.GPS_PROVIDER);
                if (hasOutput != 0) {
                    outputLocation.setTime((long) filteredOut[0]);
                    outputLocation.setLatitude(filteredOut[1]);
                    outputLocation.setLongitude(filteredOut[2]);
                    outputLocation.setAltitude(filteredOut[3]);
                    outputLocation.setAccuracy((float) filteredOut[4]);
                    outputLocation.setSpeed((float) filteredOut[5]);
                    outputLocation.setBearing((float) filteredOut[6]);
                    if (filteredOut[7] == 2.0) {
                        outputLocation.setProvider(LocationManager.NETWORK_PROVIDER);
                    }
                } else {
                    // The fallback makes the same forward or reverse transform choice as
                    // VdrProcessor.applyCoordTransform; float indices 0 to 3 supply altitude,
                    // accuracy, speed and bearing.
                    outputLocation.setTime(gpsData.getTime());
                    double[] coords = gpsData.getDoubleValues();
                    float[] extraInfos = gpsData.getFloatValues();
                    if (VdrConstants.enabled) {
                        CoordTransform.transformForward(CoordTransform.tmpPoint,
                                coords[0], coords[1]);
                    } else {
                        CoordTransform.transformReverse(CoordTransform.tmpPoint,
                                coords[0], coords[1]);
                    }
                    outputLocation.setLatitude(CoordTransform.tmpPoint
                            .getX());
                    outputLocation.setLongitude(CoordTransform.tmpPoint
                            .getY());
                    outputLocation.setAltitude(extraInfos[0]);
                    outputLocation.setAccuracy(extraInfos[1]);
                    outputLocation.setSpeed(extraInfos[2]);
                    outputLocation.setBearing(extraInfos[3]);
                }

                if (outputLocation.getExtras() == null) {
                    outputLocation.setExtras(new Bundle());
                }
                Bundle extra = outputLocation.getExtras();
                // The gps_* extras come straight from the stored record, not from the transformed
                // point; otherwise all extras are cleared so keys from an earlier run do not
                // linger.
                if (gpsData != null
                        && System.currentTimeMillis()
                        - gpsData.getTime() < 3000) {
                    extra.putDouble("gps_lat", gpsData.getDoubleValues()[0]);
                    extra.putDouble("gps_lng", gpsData.getDoubleValues()[1]);
                    extra.putDouble("gps_acc", gpsData.getFloatValues()[1]);
                } else {
                    extra.clear();
                }
                // Added after the possible clear, so every report carries the status.
                extra.putInt("vdr_status", status);
                extra.putString("vdr_status_desc", VdrConstants.stateNames.get(status));

                if (VdrConstants.options.isAllowLogSensor()) {
                    VdrDebugLog
                            .log("VDR_L", String
                                    .format(Locale.ENGLISH,
                                            "%d,%s,%.8f,%.8f,%.2f,%.2f,%.2f,%.2f",
                                            outputLocation.getTime(),
                                            outputLocation
                                                    .getProvider(),
                                            outputLocation
                                                    .getLatitude(),
                                            outputLocation
                                                    .getLongitude(),
                                            outputLocation
                                                    .getAltitude(),
                                            (float) outputLocation
                                                    .getAccuracy(),
                                            (float) outputLocation
                                                    .getSpeed(),
                                            (float) outputLocation
                                                    .getBearing()));
                }
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    LocationCallback lis = (LocationCallback) it
                            .next();
                    lis.onLocationChanged(outputLocation, 0);
                }
            }
        }
    };

    /**
     * GpsSource, VdrProcessor and the reused Location are created once here and survive restarts
     * through stopSensors and startSensors.
     */
    public VdrLocationProvider(Context ctx) {
        AppContext.init(ctx);
        if (sensorSource == null) {
            this.sensorSourceGate = new AndroidSensorSource(ctx);
        }
        this.gpsSource = new GpsSource();
        this.vdrProcessor = new VdrProcessor();
        this.outputLocation = new Location(LocationManager.GPS_PROVIDER);
    }

    /**
     * Restores the strings written by saveVdrParams; a missing key falls back to an empty string
     * before reaching setConfig.
     */
    private void readVdrParams() {
        if (!VdrConstants.options.isSaveParamsToSp()) {
            if (Logger.isDebug()) {
                Logger.debug("TxVdrImpl", "read vdr params ignored.");
            }
            return;
        }
        SharedPreferences prefs = SharedPrefs
                .getPrefsByName("LocationSDK");
        String installAngle = (String) SharedPrefs.getPrefValue(prefs,
                "SET_VDR_INSTALL_ANGLE_VALUE", "");
        String accGyrBias = (String) SharedPrefs.getPrefValue(prefs,
                "SET_VDR_ACC_GYR_BIAS", "");
        vdrProcessor.setConfig(1, installAngle);
        vdrProcessor.setConfig(2, accGyrBias);
        if (Logger.isDebug()) {
            Logger.debug("TxVdrImpl", "read vdr params: install"
                    + " angle [" + installAngle + "]"
                    + ",accGyrBias [" + accGyrBias + "]");
        }
    }

    /**
     * Stores the install angle as currentTimeMillis;angles;spare, the layout applyConfigValue
     * splits on semicolons, or an empty string when none is known, and stores filterState then
     * filterStateCopy at 8 decimals as the bias.
     */
    private void saveVdrParams() {
        if(!VdrConstants.options.isSaveParamsToSp()){
            return;
        }
        SharedPreferences prefs = SharedPrefs
                .getPrefsByName("LocationSDK");

        String installAngle = "";
        if (AngleCalibration.installAngle != null) {
            installAngle = System.currentTimeMillis() + ";"
                    + ArrayFormatter.format(AngleCalibration.installAngle, 6, false) + ";"
                    + DoubleComparator.format(AngleCalibration.spareValue, 6);
        }
        String accGyrBias = ArrayFormatter.format(
                VdrConstants.filterParams.filterState, 8, false) + "," + ArrayFormatter.format(
                VdrConstants.filterParams.filterStateCopy, 8, false);

        SharedPrefs.putPrefValue(prefs, "SET_VDR_INSTALL_ANGLE_VALUE", installAngle);
        SharedPrefs.putPrefValue(prefs, "SET_VDR_ACC_GYR_BIAS", accGyrBias);
        if (Logger.isDebug()) {
            Logger.debug("TxVdrImpl", "save vdr params: install"
                    + " angle [" + installAngle + "]"
                    + ",accGyrBias [" + accGyrBias + "]");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                vdrProcessor
                        .onSensorData((SensorInfo) msg.obj);
                break;
            case 1002: {
                // Restart requested by update after an accelerometer gap; stopping first releases
                // threads and observers so startSensors can acquire them again.
                stopSensors();
                startSensors(getHandler().getLooper());
                break;
            }
            case 1003:
                // Removing pending 1003 first keeps a single save timer when status 1 is entered
                // repeatedly; the next save follows in 300000 ms.
                HandlerMessenger.removeMessages(getHandler(), 1003);
                saveVdrParams();
                sendDelayedMessage(1003, 300000L);
                break;
        }
    }


    @Override
    public String getName() {
        return "TxVdrImpl";
    }

    @Override
    public void update(Observable observable, Object data) {
        // The record is copied before queuing because sources reuse and clear their objects, as
        // AndroidSensorSource does with its snapshots.
        SensorInfo sData = (SensorInfo) data;
        HandlerMessenger.sendMessage(getHandler(), 1001, 0, 0, sData.copy());
        if(sData.getType() == 4){
            boolean isVdrUseGps = FlagStore.getBoolean(
                    "set_is_vdr_use_gps", true);
            if (isVdrUseGps) {
                if(pendingGpsData == null){
                    pendingGpsData = sData.copy();
                } else {
                    pendingGpsData.copyFrom(sData);
                }
            }
            // Outside mock mode each type 4 record replaces the pending status run with one 120 ms
            // later, restarting the periodic schedule from there; in mock mode a run is added at
            // once.
            if (!VdrConstants.options.isAllowMockSensor()) {
                HandlerMessenger.removeCallbacks(handler,
                        statusRunnable);
                HandlerMessenger.postRunnable(handler,
                        statusRunnable, 120L);
            } else {
                HandlerMessenger.postRunnable(handler,
                        statusRunnable, 0L);
            }
        } else if(sData.getType() == 1){
            long accTime = sData.getTime();
            // Type 1 records arrive about every 100 ms: 10000 then 11200 gives 1200 > 1000 and
            // queues a restart; a zero previous time, as after startSensors, skips the check.
            long delay = Math.abs(accTime - lastAccTimestamp);
            if(lastAccTimestamp != 0 && delay > 1000){// 加速度断掉1秒.
                if(Logger.isDebug()){
                    Logger.debug("TxVdrImpl", "msg reboot vdr. acc deltaT=" + delay);
                }
                HandlerMessenger.sendMessage(getHandler(), 1002);
            }
            lastAccTimestamp = sData.getTime();
        }
    }

    /**
     * Returns 1 to 3 from checkSensorSupport, 4 when already running, 6 or 10 when start returns 1
     * or -1, and 0 otherwise. The listener is added first, so with 4 it stays and shares the
     * running task, while any other non-zero code clears every listener, earlier ones included,
     * and stops the task.
     */
    public int addListener(LocationCallback vdrManager, Looper workLooper) {
        int errorCode = 0;

        if (!listeners.contains(vdrManager)) {
            listeners.add(vdrManager);
        }
        if (sensorSourceGate != null) {
            errorCode = checkSensorSupport(AppContext.get());
        }

        if (errorCode == 0) {
            if (!isRunning()) {
                if (Logger.isDebug()) {
                    Logger.debug("TxVdrImpl", "start :" + Diagnostics.describe());
                }
                //start looper task.
                handler = new Handler(workLooper);
                HandlerThread t = TaskRunner.acquireThread("th_tx_vdr");
                int start = start(t.getLooper());
                if (!VdrConstants.options.isAllowMockSensor()) {
                    HandlerMessenger.postRunnable(handler,
                            statusRunnable, VdrConstants.options.getRequestInterval());
                }
                if (start == 1) {
                    errorCode = 6;
                } else if (start == -1) {
                    errorCode = 10;
                }
            } else {
                errorCode = 4;
            }
        }

        Logger.error("VDR", "start error:" + errorCode);

        if (Logger.isDebug()) {
            Logger.debug("TxVdrImpl", "requestVdrUpdates:" + errorCode);
        }
        if (errorCode != 0 && errorCode != 4) {
            removeListener(null);// 清除listeners.
        }
        return errorCode;
    }

    /**
     * Null removes every listener; once none remain the task stops, th_tx_vdr is released and
     * statusRunnable is cancelled before handler is dropped, so a later addListener builds a fresh
     * handler.
     */
    public void removeListener(LocationCallback vdrManager) {
        if (vdrManager == null) {
            listeners.clear();
        } else {
            listeners.remove(vdrManager);
        }
        if (listeners.size() == 0) {
            this.stop(100L);
            TaskRunner.releaseThread("th_tx_vdr");
            HandlerMessenger.removeCallbacks(handler);
            handler = null;
        }
    }

    @Override
    public int startSensors(Looper looper) {
        // Zeroed so the first accelerometer record after a restart does not trigger another
        // restart.
        lastAccTimestamp = 0;
        vdrStatus = Integer.MIN_VALUE;

        HandlerThread t = TaskRunner.acquireThread("th_loc_extra");
        VdrOptions options = VdrConstants.options;
        if(options.isAllowLogSensor()){
            this.debugLog = new VdrDebugLog();
            this.debugLog.start(t.getLooper());
        }

        if(!options.isAllowMockSensor()){
            HandlerThread t2 = TaskRunner.acquireThread("th_loc_sensor");
            // GPS runs on th_loc_extra and the motion sensors on th_loc_sensor; startSource gives
            // -2 for a null source.
            int gpsErrCode = startSource(gpsSource, t.getLooper());
            int accErrCode = startSource(sensorSource, t2.getLooper());
            int gyroErrCode = startSource(sensorSourceGate, t2.getLooper());
            if (Logger.isDebug()) {
                Logger.debug("TxVdrImpl",
                        "start errCode:gp[" + accErrCode + "],gps[" + gpsErrCode
                                + "],sensor[" + gyroErrCode + "]");
            }
            // Only a GPS start failure aborts, returning 1 before the processor starts or
            // parameters are read; sensor failures are only logged.
            if (gpsErrCode == 1) {
                return 1;
            }
        }

        this.vdrProcessor.start();

        // Read after vdrProcessor.start, which calls VdrConstants.resetFilters, so restored values
        // land after that reset rather than before it.
        readVdrParams();

        NaviDataParser.addListener(this);
        return 0;
    }

    @Override
    public void stopSensors() {
        NaviDataParser.removeListener(this);
        // Saving comes before the processor reset, so nothing the reset changes affects what is
        // stored.
        saveVdrParams();

        // reset must precede stop, because VdrProcessor.reset returns early once stop has cleared
        // its enabled flag.
        vdrProcessor.reset();
        vdrProcessor.stop();

        stopSource(gpsSource);
        stopSource(sensorSourceGate);
        stopSource(sensorSource);
        stopSource(debugLog);
        HandlerMessenger.removeCallbacks(getHandler());

        // Released only in non-mock mode, matching where startSensors acquired it.
        if(!VdrConstants.options.isAllowMockSensor()) {
            TaskRunner.releaseThread("th_loc_sensor");
        }
        TaskRunner.releaseThread("th_loc_extra");
        debugLog = null;
        // Dropping the stored record keeps statusRunnable from reporting a fix from before the
        // stop.
        pendingGpsData = null;
    }

    @Override
    public void onNaviData(int type, Object data) {
        if (type == 10
                && VdrConstants.options.isAllowLogSensor()) {
            String[] arr = (String[]) data;
            VdrDebugLog.log("NaviData", arr[0] + "@" + arr[1]);
        }
    }

    private int startSource(DataSource src, Looper looper) {
        int error = -2;
        if (src != null) {
            error = src.start(looper);
            // The observer is attached whatever code start returned.
            src.addObserver(this);
        }
        return error;
    }

    private void stopSource(DataSource src) {
        if (src != null) {
            // Detaching first keeps updates from arriving while the source shuts down.
            src.deleteObserver(this);
            src.stop();
        }
    }

    /**
     * Returns 1 below API level 19, 2 when the sensor service, accelerometer or gyroscope is
     * missing or a call throws, 3 when either minimum delay exceeds 43478 microseconds, otherwise
     * 0.
     */
    private static int checkSensorSupport(Context ctx) {
        int error = 0;
        try {
            if (Build.VERSION.SDK_INT < 19) {
                error = 1;
            } else {
                SensorManager sysManager = (SensorManager) ctx
                        .getSystemService(Context.SENSOR_SERVICE);
                if (sysManager == null) {
                    error = 2;
                } else {
                    Sensor acc = sysManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    Sensor gyro = sysManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    if (!StringUtils.bothNotNull(acc, gyro)) {
                        error = 2;
                    } else if (acc.getMinDelay() > 43478
                            || gyro.getMinDelay() > 43478) {
                        error = 3;
                    }
                }
            }
        } catch (Throwable e) {
            error = 2;
        }
        return error;
    }


}
