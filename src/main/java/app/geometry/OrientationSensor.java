/*
 * Samples four motion sensors and forwards their latest readings as one batch every 40 ms. Sensor
 * callbacks only store the newest event per type in volatile fields of SensorHandler. A
 * self-rescheduling message on the given looper reads all four, converts their timestamps to
 * wall-clock milliseconds, derives orientation angles from the rotation vector and passes
 * everything to wbn.a. start() creates the handler that stop() unregisters, cancels and clears.
 */
package app.geometry;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.tencentmap.lbssdk.service.wbn;

public class OrientationSensor {
    private static final String TAG = "ok";
    /**
     * Created anew by each start() and set to null by stop().
     */
    private SensorHandler sensorHandler;

    private void registerSensors() {
        try {
            // All four use this handler as callback and a period argument of 25000; if one
            // registration throws, the ones after it are skipped and one record is logged.
            SensorRegistry.register(Sensor.TYPE_ROTATION_VECTOR,  25000,  sensorHandler);
            SensorRegistry.register(Sensor.TYPE_GYROSCOPE  , 25000, sensorHandler);
            SensorRegistry.register(Sensor.TYPE_MAGNETIC_FIELD, 25000,  sensorHandler);
            SensorRegistry.register(Sensor.TYPE_ACCELEROMETER, 25000, sensorHandler);
        } catch (Throwable e) {
            Logger.record("SEN_P_E", "REGISTER ERR");
        }
    }

    private void unregisterSensors() {
        try {
            // As with registration, a throw skips the remaining unregistrations.
            SensorRegistry.unregister(Sensor.TYPE_ROTATION_VECTOR , sensorHandler);
            SensorRegistry.unregister(Sensor.TYPE_GYROSCOPE   , sensorHandler);
            SensorRegistry.unregister(Sensor.TYPE_MAGNETIC_FIELD, sensorHandler);
            SensorRegistry.unregister(Sensor.TYPE_ACCELEROMETER, sensorHandler);
        } catch (Throwable e) {
            Logger.error(TAG, "Orientation_Direction", e);
        }
    }

    public void start(Looper looper) {
        sensorHandler = new SensorHandler(looper);
        registerSensors();
        // The first batch goes out after 100 ms, later ones every 40 ms.
        HandlerMessenger.sendEmptyMessageDelayed(sensorHandler, SensorHandler.WHAT_SEND_ORIENTATION, 100L);
    }

    public void stop() {
        unregisterSensors();
        if (sensorHandler != null) {
            // Queued batches are cancelled before the clear message is queued, so the clear is not
            // removed with them.
            sensorHandler.removeCallbacksAndMessages(null);
            sensorHandler.sendEmptyMessage(SensorHandler.WHAT_CLEAR_EVENTS);
            sensorHandler = null;
        }
    }

    static class SensorHandler extends Handler implements SensorRegistry.SensorEventCallback {
        public SensorHandler(Looper looper) {
            super(looper);
        }

        /**
         * Written by sensor callbacks and read by the handler loop; volatile so the loop sees the
         * newest event.
         */
        private volatile SensorEvent rotationVector;
        private volatile SensorEvent accelerometer;
        private volatile SensorEvent gyroscope;
        private volatile SensorEvent magnetometer;

        /**
         * Offset between the sensor clock and wall time, taken once. Example: elapsed
         * 5,000,000,000 ns at wall 1,000,000 ms gives -995,000,000,000; an event at 5,040,000,000
         * ns then maps to 1,000,040 ms.
         */
        private long timeOffsetNanos = (SystemClock.elapsedRealtimeNanos() - System.currentTimeMillis() * 1000 * 1000);
        private long timestampMillis(SensorEvent event) {
            return (event.timestamp - timeOffsetNanos) / 1000 / 1000;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Other sensor types are ignored.
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ROTATION_VECTOR:
                    rotationVector = sensorEvent;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometer = sensorEvent;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroscope = sensorEvent;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magnetometer = sensorEvent;
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEND_ORIENTATION:
                    // Removing first keeps a single pending batch; queueing before sendOrientation
                    // keeps the loop going.
                    removeMessages(WHAT_SEND_ORIENTATION);
                    sendEmptyMessageDelayed(WHAT_SEND_ORIENTATION, 40);
                    sendOrientation(rotationVector, accelerometer, gyroscope, magnetometer);
                    break;
                case WHAT_CLEAR_EVENTS:
                    clearEvents();
                    break;
                default:
                    break;
            }
        }

        private static final int WHAT_SEND_ORIENTATION = 4001;
        private static final int WHAT_CLEAR_EVENTS = 4002;

        private void sendOrientation(SensorEvent rotationEvent,
                                     SensorEvent accelerometerEvent, SensorEvent gyroscopeEvent, SensorEvent magnetometerEvent) {
            // A sensor with no event yet is sent as 9999 for its values and its time.
            float accX = accelerometerEvent == null ? 9999.0F : accelerometerEvent.values[0];
            float accY = accelerometerEvent == null ? 9999.0F : accelerometerEvent.values[1];
            float accZ = accelerometerEvent == null ? 9999.0F : accelerometerEvent.values[2];
            float gyrX = gyroscopeEvent == null ? 9999.0F : gyroscopeEvent.values[0];
            float gyrY = gyroscopeEvent == null ? 9999.0F : gyroscopeEvent.values[1];
            float gyrZ = gyroscopeEvent == null ? 9999.0F : gyroscopeEvent.values[2];
            float magX = magnetometerEvent == null ? 9999.0F : magnetometerEvent.values[0];
            float magY = magnetometerEvent == null ? 9999.0F : magnetometerEvent.values[1];
            float magZ = magnetometerEvent == null ? 9999.0F : magnetometerEvent.values[2];
            long accTime = accelerometerEvent == null ? 9999L : timestampMillis(accelerometerEvent);
            long gyrTime = gyroscopeEvent == null ? 9999L : timestampMillis(gyroscopeEvent);
            long magTime = magnetometerEvent == null ? 9999L : timestampMillis(magnetometerEvent);
            long oriTime = rotationEvent == null ? 9999L : timestampMillis(rotationEvent);

            // A 16-element array yields a 4x4 matrix; getOrientation fills azimuth, pitch and roll
            // in radians, and without a rotation event the three angles stay 9999.
            float[] rotationMatrix = new float[16];
            float[] orientationAngles = {9999.0F, 9999.0F, 9999.0F};
            if (rotationEvent != null) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationEvent.values);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
            }

            wbn.a
                    (accTime, accX, accY, accZ, gyrTime, gyrX, gyrY, gyrZ, magTime, magX, magY, magZ, oriTime, orientationAngles[0], orientationAngles[1], orientationAngles[2]);

        }

        /**
         * Drops stored events so the next start() does not send readings from an earlier session.
         */
        private void clearEvents() {
            magnetometer = null;
            gyroscope = null;
            accelerometer = null;
            rotationVector = null;
        }
    }
}
