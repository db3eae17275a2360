/*
 * Gates sensor records on an enabled flag and routes them by type into a list of VdrComponent
 * filters, which here holds one DeadReckoningEngine. Types 8 and 7 only update the
 * GpsStabilityFilter. Type 4 records are coordinate-transformed, screened and judged for stability
 * before they may reach the filters, and every other type goes straight through. onSensorData,
 * getFusedOutput, reset, start and stop are synchronized because VdrLocationProvider calls them
 * from handleMessage and from statusRunnable, which run on different handlers.
 */
package app.geometry;

import java.util.ArrayList;

public class VdrProcessor implements VdrComponent {
    private ArrayList<VdrComponent> filters = new ArrayList<>();
    private volatile boolean enabled = false;
    private GpsStabilityFilter gpsFilter = new GpsStabilityFilter();

    public VdrProcessor() {
        filters.add(new DeadReckoningEngine());
    }

    /**
     * The debug string is built when either sensor logging or debug logging is on, though only
     * sensor logging writes it; only types 1, 2, 4 and 7 reach the core log.
     */
    private void logSensorData(SensorInfo data){
        VdrOptions options = VdrConstants.options;
        if (options.isAllowLogSensor() || Logger.isDebug()) {
            String logString = data.toDebugString();
            if(options.isAllowLogSensor()) {
                VdrDebugLog.log("SET_S", logString);
            }
        }
        if (options.isAllowLogToCoreLog()) {
            int type = data.getType();
            if(type == 1 || type == 2
                    || type == 4
                    || type == 7){
                Logger.info("VS", data.toLogString());
            }
        }
    }

    /**
     * Rewrites the first two entries of the array from getDoubleValues, forward when
     * VdrConstants.enabled and reverse otherwise, so the checks in onSensorData see transformed
     * coordinates.
     */
    private void applyCoordTransform(SensorInfo data) {
        double[]coords = data.getDoubleValues();
        if (VdrConstants.enabled) {
            CoordTransform.transformForward(CoordTransform.tmpPoint,
                    coords[0], coords[1]);
        } else {
            CoordTransform.transformReverse(CoordTransform.tmpPoint,
                    coords[0], coords[1]);
        }
        coords[0] = CoordTransform.tmpPoint.getX();
        coords[1] = CoordTransform.tmpPoint.getY();
    }

    private void dispatchToFilters(SensorInfo data) {
        for (VdrComponent filter : filters) {
            filter.onSensorData(data);
        }
    }

    @Override
    public synchronized void onSensorData(SensorInfo data) {
        if (!enabled) {
            return;
        }
        // A zero timestamp is treated as an unset record and dropped.
        if (data == null || data.getTime() == 0) {
            return;
        }
        try {
            logSensorData(data);
            int type = data.getType();
            if (type == 8) {
                gpsFilter.updateNmea(data.getTime(), data.getNmea());
                return;
            }
            if (type == 7) {
                float[] speedArr = data.getFloatValues();
                // Only float index 5 is used as the speed sample.
                gpsFilter.updateSpeed(data.getTime(), speedArr[5]);
                return;
            }
            if (type == 4) {
                applyCoordTransform(data);

                VdrConstants.RunMode mode = VdrConstants.mode;
                boolean isAndroidMode = mode != VdrConstants.RunMode.iOS;

                boolean vdrUseGps = false;
                boolean vdrGpsEnabled = false;

                long curTime = data.getTime();
                int gpsUseMode = VdrPrefs.getInsFilterMode();

                // Rejected when latitude or longitude is within 1e-8 of zero, accuracy at float
                // index 1 exceeds 100, or, in iOS mode, float index 2 is negative; rejected
                // records never reach gpsFilter.
                if (DoubleComparator.isEqual(data.getDoubleValues()[0], 0, 0.00000001) ||
                        DoubleComparator.isEqual(data.getDoubleValues()[1],
                                0, 0.00000001)
                        || data.getFloatValues()[1] > 100
                        || (!isAndroidMode && data.getFloatValues()[2] < 0)) {
                    vdrUseGps = false;
                    if (Logger.isDebug()) {
                        Logger.debug("VdrProxy", "gps filter: (0,0)");
                    }
                } else {
                    gpsFilter.update(data);
                    // Example on Android: stability 0.95, stable, distance 5 gives vdrGpsEnabled
                    // false; with filter mode 0 the record is still used, with mode 1 or 2 it is
                    // dropped.
                    vdrGpsEnabled = gpsFilter.getStability() > 0.90
                            && gpsFilter.isStable()
                            && (!isAndroidMode
                            || gpsFilter.getDistanceAt(curTime) < 3);
                    vdrUseGps = true;

                    if (gpsUseMode == 1
                            || gpsUseMode == 2) {
                        vdrUseGps = vdrGpsEnabled;
                    }

                    if (Logger.isDebug()) {
                        Logger.debug("VdrProxy", "gps filter:" + "useGps=" + vdrUseGps + "," + gpsUseMode + ","
                                + DoubleComparator.format(gpsFilter.getStability(), 8) + "," + gpsFilter.isStable() + ","
                                + gpsFilter.isStableAt(curTime) + ","
                                + DoubleComparator.format(gpsFilter.getDistanceAt(curTime), 8) + "," + curTime);
                    }

                }

                // Written on every type 4 record, so a rejected one sets the flag to false.
                FlagStore.putFlag("vdr_is_gps_stabled", vdrGpsEnabled);

                VdrLog.logSensorInfo(data, "T|",
                        "gpsSign:"+ DoubleComparator.toInt(!DoubleComparator.isEqual(data.getFloatValues()[4], 0.0F))
                        +",GpsUsed:" + DoubleComparator.toInt(vdrUseGps) + ",GpsStabled:" + DoubleComparator.toInt(vdrGpsEnabled));

                // Forwarded only when used and float index 4 is non-zero; type 4 never falls
                // through to the general dispatch below.
                if(vdrUseGps && !DoubleComparator.isEqual(data.getFloatValues()[4], 0.0F)){
                    dispatchToFilters(data);
                }
                return;
            }
            dispatchToFilters(data);

        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.debug("VdrProxy", "setSensorInfo error.", e);
            }
        }
    }

    @Override
    public synchronized double[] getFusedOutput() {
        double[]out = null;
        if(!enabled){
            return out;
        }

        // Every filter is queried and out ends as the last one's result; null means disabled or no
        // output, which VdrLocationProvider reads as status -1.
        for (int i = 0; i < filters.size(); i++) {
            VdrComponent filter = (VdrComponent) filters.get(i);
            out = filter.getFusedOutput();
            if (Logger.isDebug()) {
                Logger.debug("VdrProxy",
                        "filterOutState:" + ((out == null) ? "00:00:00" : DateFormatUtil.format("HH:mm:ss", (long) out[0])) + "," + ArrayFormatter.format(out, 6, true));
            }
        }
        return out;
    }

    @Override
    public synchronized void reset() {
        if (!enabled) {
            return;
        }
        if (Logger.isDebug()) {
            Logger.debug("VdrProxy", "reset()");
        }
        gpsFilter.reset();
        for (VdrComponent vdrFilter : filters) {
            vdrFilter.reset();
        }
    }

    @Override
    public synchronized void start() {
        if (enabled) {
            return;
        }
        enabled = true;
        if (Logger.isDebug()) {
            Logger.debug("VdrProxy", "startUp()");
        }
        // Shared filter state is reset before the filters start.
        VdrConstants.resetFilters();
        for (VdrComponent vdrFilter : filters) {
            vdrFilter.start();
        }
    }

    @Override
    public synchronized void stop() {
        if (!enabled) {
            return;
        }
        enabled = false;
        if (Logger.isDebug()) {
            Logger.debug("VdrProxy", "shutdown()");
        }
        // Removing the flag leaves no stability verdict behind after a stop.
        FlagStore.remove("vdr_is_gps_stabled");
        for (VdrComponent vdrFilter : filters) {
            vdrFilter.stop();
        }

    }

    /**
     * Parse errors are caught here and logged only when debug logging is on; applyConfigValue
     * parses every field before storing anything, so a malformed record leaves current values
     * unchanged.
     */
    public void setConfig(int type, String configValue) {
        try {
            if (StringUtils.isEmpty(configValue)) {
                return;
            }
            String logStr = type + "$" + configValue;
            if (VdrConstants.options.isAllowLogSensor()) {
                VdrDebugLog.log("SET_CONFIG", logStr);
            }
            if (Logger.isDebug()) {
                Logger.debug("VdrProxy", "setConfigToCore:" + logStr);
            }
            applyConfigValue(type, configValue);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.debug("VdrProxy",
                        "setConfigToCore error [" + type + ":" + configValue + "]", e);
            }
        }
    }

    private void applyConfigValue(int type, String configValue) {
        // Expects timestamp;a,b,c;spare as written by saveVdrParams; the timestamp is parsed so a
        // bad one aborts before anything is set.
        if (type == 1) { // install angle.
            String[] tmp = configValue.split(";");
            Long.parseLong(tmp[0]);
            double spareValue = Double.parseDouble(tmp[2]);
            double[] installAngle = new double[3];
            String[] angles = tmp[1].split(",");
            int i = 0;
            for (; i < 3; i++) {
                installAngle[i] = Double.parseDouble(angles[i]);
            }
            AngleCalibration.setInstallAngle(installAngle);
            AngleCalibration.spareValue = spareValue;
        } else if (type == 2) { //acc,gyro bias.
            // Reads six comma-separated numbers; fields 3 to 5 are passed to setFilterStateCopy.
            String[] tmp = configValue.split(",");
            double[] accBias = new double[3];
            double[] gyroBias = new double[3];
            for (int i = 0; i < 3; i++) {
                accBias[i] = Double.parseDouble(tmp[i]);
                gyroBias[i] = Double.parseDouble(tmp[i + 3]);
            }
            VdrConstants.filterParams.setFilterStateCopy(gyroBias);
        }
    }


}
