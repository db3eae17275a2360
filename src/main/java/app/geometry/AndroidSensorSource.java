/*
 * Reads the device accelerometer and gyroscope, smooths each axis through a SensorSmoother, and
 * publishes the results to observers as two reused SensorInfo snapshots. startSensors resets the
 * buffers and creates the snapshots before registering for events. Each accelerometer event that
 * passes a 100 ms gate refreshes both snapshots and queues message 1001. handleMessage then
 * notifies observers with each snapshot still marked valid. Gyroscope events only feed their
 * buffer, so gyroscope output is published at the accelerometer's pace.
 */
package app.geometry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

public class AndroidSensorSource extends LooperTask implements SensorEventListener {
    private SensorManager sensorManager;
    private volatile SensorSmoother accBuffer;
    private volatile SensorSmoother gyroBuffer;
    /**
     * Passed to SensorManager.registerListener as the sampling period, which the platform reads in
     * microseconds, so 20000 asks for about 50 events per second.
     */
    private int intervalMs = 20000;// 50HZ
    private volatile SensorInfo latestAcc;
    private volatile SensorInfo latestGyro;
    @SuppressWarnings("unused")
    private Context context;
    /**
     * Wall-clock time of the last published batch; zero lets the first accelerometer event always
     * pass the 100 ms gate.
     */
    private volatile long lastSendTime = 0;

    public AndroidSensorSource(Context ctx) {
        this.context = ctx;
        this.sensorManager = (SensorManager) ctx
                .getSystemService(Context.SENSOR_SERVICE);
        accBuffer = new SensorSmoother(5);
        gyroBuffer = new SensorSmoother(5);
    }

    @Override
    public int startSensors(Looper looper) {
        if (Logger.isDebug()) {
            Logger.debug("AndSensorPro", "startListenerSensors()");
        }
        if (VdrConstants.options.isAllowLogSensor()) {
            VdrDebugLog.log("LOG", "A_ACC:accX,accY,accZ");
            VdrDebugLog.log("LOG", "A_GYRO:gyroX,gyroY,gyroZ");
        }
        lastSendTime = 0;
        accBuffer.reset();
        gyroBuffer.reset();
        // These copies are the objects refreshed by onSensorChanged and cleared by stopSensors;
        // the same two instances are reused for every publication.
        latestAcc = SensorInfo.TYPES.get(1).copy();
        latestGyro = SensorInfo.TYPES.get(2).copy();

        boolean status = false;
        boolean accStatus = registerSensor(Sensor.TYPE_ACCELEROMETER, intervalMs, this, getHandler());
        boolean gyroStatus = registerSensor(Sensor.TYPE_GYROSCOPE, intervalMs, this, getHandler());
        Logger.error("VDR", String.format(Locale.ENGLISH , "start sensor:%d&%d",
                DoubleComparator.toInt(accStatus), DoubleComparator.toInt(gyroStatus)));
        // Returns 0 only when both sensors registered, otherwise 1, even though a sensor that did
        // register keeps delivering events.
        status = accStatus && gyroStatus;
        return status ? 0 : 1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            int flag = 0;
            long curTime = System.currentTimeMillis();
            String logTag = "";
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    flag = 1;
                    accBuffer.update(event.values, curTime);
                    // At 50 Hz, events at 0, 20, 40, 60 and 80 ms after a publication are absorbed
                    // and the one at 100 ms passes, so about every fifth accelerometer event
                    // publishes.
                    if (curTime - lastSendTime >= 100) {
                        lastSendTime = curTime;
                        sendDelayedMessage(1001, 0L);
                        if(latestAcc != null){
                            latestAcc.set2(1,
                                    accBuffer.getTimestamp(), accBuffer.getValues(), null);
                        }
                        // The gyroscope snapshot takes whatever gyroBuffer holds now, so its
                        // timestamp is that of the latest gyroscope event, not of this
                        // accelerometer event.
                        if(latestGyro!= null){
                            latestGyro.set2(2, gyroBuffer.getTimestamp(),
                                    gyroBuffer.getValues(), null);
                        }
                    }
                    logTag = "A_ACC";
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    flag = 2;
                    gyroBuffer.update(event.values, curTime);
                    logTag = "A_GYRO";
                    break;
            }
            // log
            if (flag != 0 && VdrConstants.options.isAllowLogSensor() && VdrConstants.mode != VdrConstants.RunMode.AR_NAVI) {
                VdrDebugLog.log(logTag, ArrayFormatter
                        .format(event.values, 6, false));
            }
        } catch (Throwable exp) {
            if (Logger.isDebug()) {
                Logger.debug("AndSensorPro", "onSensorChanged error.", exp);
            }
        }
    }

    @Override
    public void stopSensors() {
        try {
            if (Logger.isDebug()) {
                Logger.debug("AndSensorPro", "stopListenerSensors()");
            }
            // Nulling the snapshots makes any 1001 still queued publish nothing, since
            // notifyIfReady skips null.
            sensorManager.unregisterListener(this);
            latestGyro = null;
            latestAcc = null;
        } catch (Throwable exp) {
            if (Logger.isDebug()) {
                Logger.debug("AndSensorPro",
                        "unregisterListener sensor error.", exp);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                notifyIfReady(latestAcc);
                notifyIfReady(latestGyro);
                break;
        }
    }

    private void notifyIfReady(SensorInfo data){
        // Observers receive the same object each time, so they must copy it, as
        // VdrLocationProvider.update does; clearing the valid flag keeps one snapshot from being
        // sent twice unless it is marked valid again.
        if(data != null && data.isValid()){
            setChanged();
            notifyObservers(data);
            data.setValid(false);
        }
    }

    private boolean registerSensor(int type, int sampleIntervalMs,
                                   SensorEventListener listener, Handler handler) {
        boolean ret = false;
        try {
            // The result is true once a default sensor exists and registration did not throw; a
            // null manager, a missing sensor or any exception gives false.
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, sampleIntervalMs, handler);
                ret = true;
            } else {
                if (Logger.isDebug()) {
                    Logger.warn("AndSensorPro", "has no sensor["
                            + type
                            + "].");
                }
                if (VdrConstants.options.isAllowLogSensor()) {
                    VdrDebugLog.log("LOG", "has no sensor[" + type + "].");
                }
            }
        } catch (Throwable exp) {
            ret = false;
            if (Logger.isDebug()) {
                Logger.debug("AndSensorPro", "register sensor["
                        + type + "] error.", exp);
            }
        }
        return ret;
    }

    @Override
    public String getName() {
        return "AndSensorPro";
    }

}
