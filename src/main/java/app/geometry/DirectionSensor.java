/*
 * Computes the device's compass azimuth and a gyroscope-based turning direction from Android
 * sensor events and hands both to registered listeners. start registers one callback for the
 * rotation vector, orientation, gyroscope, magnetic field and gravity sensors, and that callback
 * only stores the newest event of each type in volatile fields. A SensorHandler on its own thread
 * ticks every 40 ms: it builds a rotation matrix from those events, derives the azimuth (falling
 * back to the orientation event), and computes the gyro direction. Azimuth listeners are notified
 * through a CallbackHandler on the looper given to start, and direction listeners directly on the
 * sensor thread; stop unwinds all of this.
 */
package app.geometry;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.TencentDirectionListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class DirectionSensor {
    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed object.
     */
    private static volatile DirectionSensor instance;
    /**
     * Guards start and stop against repeated calls; getAzimuth and getAccuracy report placeholder
     * values while it is false.
     */
    private boolean started;

    private SensorHandler sensorHandler;

    private CallbackHandler callbackHandler;
    /**
     * Latest raw event per sensor type, overwritten by sensorListener and read by each tick on the
     * sensor thread; volatile so a tick sees the newest reference. Null until the first event and
     * again after resetState.
     */
    private volatile SensorEvent rotationVectorEvent;
    private volatile SensorEvent orientationEvent;
    private volatile SensorEvent gravityEvent;
    private volatile SensorEvent gyroscopeEvent;
    private volatile SensorEvent magneticEvent;
    /**
     * Compass heading in degrees within [0, 360), NaN until the first successful tick; accuracy
     * holds -999 until then.
     */
    private double azimuth = Double.NaN;
    private int accuracy = -999;
    /**
     * Filled in place by SensorManager.getOrientation each tick; index 0 is the azimuth in
     * radians.
     */
    private final float[] orientationValues = new float[3];
    /**
     * True when the last azimuth came from the orientation event rather than from a rotation
     * matrix.
     */
    private boolean usesOrientationSensor = false;
    /**
     * Result of the latest detectFlatDevice check; when true the rotation matrix is remapped
     * before the orientation is read.
     */
    private boolean isFlatDevice = false;

    /**
     * Output of the gyroscope path in degrees, with the gyroscope event's accuracy; NaN and -999
     * until that path has both a gyroscope and a gravity event.
     */
    private double directionDegrees = Double.NaN;
    private int directionAccuracy = -999;
    /**
     * Copy-on-write lists that are also locked during add, remove and notification, so a change
     * waits until an ongoing notification loop finishes.
     */
    private final List<TencentDirectionListener> azimuthListeners = new CopyOnWriteArrayList<TencentDirectionListener>();
    private final List<TencentDirectionListener> directionListeners = new CopyOnWriteArrayList<TencentDirectionListener>();
    private static final String TAG = "kx";
    private DirectionSensor() {
        resetState();
    }
    /**
     * Clears every cached event and both outputs; called by the constructor, by stop on the
     * caller's thread, and on the sensor thread by its reset message.
     */
    private void resetState() {
        this.rotationVectorEvent = null;
        this.orientationEvent = null;
        this.gravityEvent = null;
        this.gyroscopeEvent = null;
        this.magneticEvent = null;
        this.azimuth = Double.NaN;
        this.accuracy = -999;
        this.directionDegrees = Double.NaN;
        this.directionAccuracy = -999;
    }

    /**
     * Returns the live array that the sensor thread overwrites each tick, so its values can change
     * while the caller reads them.
     */
    public float[] getOrientationValues() {
        return orientationValues;
    }

    public void addDirectionListener(TencentDirectionListener listener) {
        synchronized (this.directionListeners) {
            if (listener != null) {
                this.directionListeners.add(listener);
            }
        }
    }

    /**
     * A null argument removes every direction listener instead of one.
     */
    public void removeDirectionListener(TencentDirectionListener tencentDirectionListener) {
        synchronized (this.directionListeners) {
            if (tencentDirectionListener != null) {
                this.directionListeners.remove(tencentDirectionListener);
            } else {
                this.directionListeners.clear();
            }
        }

    }

    public boolean isOrientationSensorUsed() {
        return this.usesOrientationSensor;
    }

    /**
     * Does nothing unless started. Clearing started first makes getAzimuth return NaN at once; the
     * callback handler is dropped so notifyAzimuthChanged sends nothing more, and the named thread
     * is quit last.
     */
    public void stop() {
        if (started) {
            this.started = false;
            this.resetState();
                if (sensorHandler != null) {
                // Removing pending ticks keeps the self-rescheduling 40 ms loop from running
                // again; the reset message then clears state on the sensor thread.
                sensorHandler.removeCallbacksAndMessages(null);
                sensorHandler.sendEmptyMessage(4002);
                sensorHandler = null;
            }


            try {
                // Types are unregistered in turn; a throw skips the rest and is only logged.
                SensorRegistry.unregister(11, sensorListener);
                SensorRegistry.unregister(3, sensorListener);
                SensorRegistry.unregister(4, sensorListener);
                SensorRegistry.unregister(2, sensorListener);
                SensorRegistry.unregister(9, sensorListener);
            } catch(Throwable e) {
                logError(TAG, "Orientation_Direction", e);
            }

            if(callbackHandler != null) {
                callbackHandler.removeCallbacksAndMessages(null);
                callbackHandler = null;
            }

            TaskRunner.quitThread("tx_sensor_thread");


        }
    }

    public static DirectionSensor getInstance() {
        if (instance == null) {
            synchronized (DirectionSensor.class) {
                if (instance == null) {
                    instance = new DirectionSensor();
                }
            }
        }
        return instance;
    }

    /**
     * NaN while stopped, and while started NaN until a tick has computed a heading.
     */
    public double getAzimuth() {
        return started ? azimuth : Double.NaN;
    }

    public int getAccuracy() {
        // -1 while stopped; -999 while started but before any accuracy has been read.
        return started ? accuracy : -1;
    }

    /**
     * handler must be non-null, since its looper runs the azimuth callbacks. A call while already
     * started does nothing.
     */
    public void start(Handler handler) {
        if (!started) {
                // stop quits this thread by the same name, so the two names must match.
                HandlerThread thread = TaskRunner.startThread("tx_sensor_thread");
            sensorHandler = new SensorHandler(thread.getLooper());
            callbackHandler = new CallbackHandler(handler.getLooper());

            boolean has_rotate = false;
            boolean has_orientation = false;
            boolean has_gyro = false;
            boolean has_gravity = false;
            boolean has_mag = false;

            boolean listenerchk_rotate = false;
            boolean listenerchk_orientation = false;
            boolean listenerchk_gyro = false;
            boolean listenerchk_gravity = false;
            boolean listenerchk_mag = false;

            try {
                // Every registration uses the shared sensorListener and the same value 25000; the
                // results only feed the log line below, and a throw leaves the remaining flags
                // false.
                listenerchk_rotate = SensorRegistry.register(11, 25000, sensorListener);
                listenerchk_orientation = SensorRegistry.register(3, 25000, sensorListener);
                listenerchk_gyro = SensorRegistry.register(4, 25000, sensorListener);
                listenerchk_mag = SensorRegistry.register(2, 25000, sensorListener);
                listenerchk_gravity = SensorRegistry.register(9, 25000, sensorListener);
            } catch (Throwable e) {
                logError(TAG, "Orientation_Direction", e);
            }

            try {
                // Presence, not registration success, decides below whether ticking starts.
                has_rotate = SensorSupport.hasSensor(11);
                has_orientation = SensorSupport.hasSensor(3);
                has_gyro = SensorSupport.hasSensor(4);
                has_mag = SensorSupport.hasSensor(2);
                has_gravity = SensorSupport.hasSensor(9);
            } catch (Throwable e) {
                logError(TAG,"has_sensor",e);
            }


            // started stays true, and the tick is scheduled, only when a rotation-vector or
            // orientation sensor exists. Otherwise getAzimuth keeps returning NaN.
            if (has_rotate || has_orientation) {
                    sensorHandler.sendEmptyMessage(4001);
                this.started = true;
            } else {
                // Releases the listeners and the thread registered above.
                this.started = true;
                // started is set first because stop returns at once when it is false.
                stop();
            }

            // %.1b cuts each boolean to one letter, so everything present and registered logs
            // has:t,t,t,t,t|rg:t,t,t,t,t, in the order rotation vector, orientation, gyroscope,
            // magnetic field, gravity.
            Logger.record("Sen", String.format(Locale.ENGLISH, "has:%.1b,%.1b,%.1b,%.1b,%.1b|rg:%.1b,%.1b,%.1b,%.1b,%.1b", has_rotate, has_orientation, has_gyro, has_mag, has_gravity, listenerchk_rotate,listenerchk_orientation,listenerchk_gyro,listenerchk_mag,listenerchk_gravity));
        }
    }

    /**
     * A null argument clears all azimuth listeners.
     */
    public void removeAzimuthListener(TencentDirectionListener tencentDirectionListener) {
        synchronized (this.azimuthListeners) {
            if (tencentDirectionListener != null) {
                this.azimuthListeners.remove(tencentDirectionListener);
            } else {
                this.azimuthListeners.clear();
            }
            return;
        }
    }

    private static void logError(String tag, String message, Throwable e) {
        ExceptionUtil.log(tag, message, e);
    }

    /**
     * Only records the latest event per type; all computation happens later on the sensor thread,
     * so events arriving between two ticks replace each other rather than queue. Other types are
     * ignored.
     */
    private SensorRegistry.SensorEventCallback sensorListener = new SensorRegistry.SensorEventCallback() {
            @Override
            public void onSensorEvent(SensorEvent event) {
            try {
                switch (event.sensor.getType()) {
                    case 2:
                        magneticEvent = event;
                        break;
                    case 3:
                        orientationEvent = event;
                        break;
                    case 4:
                        gyroscopeEvent = event;
                        break;
                    case 9:
                        gravityEvent = event;
                        break;
                    case 11:
                        rotationVectorEvent = event;
                        break;
                }
            } catch (Throwable e) {
                logError(TAG,"sensor listener",e);
            }
        }
    };

    public void addAzimuthListener(TencentDirectionListener tencentDirectionListener) {
        synchronized (this.azimuthListeners) {
            if (tencentDirectionListener != null) {
                this.azimuthListeners.add(tencentDirectionListener);
            }

        }
    }
    /**
     * Runs on the looper passed to start, so azimuth listeners are called on that thread with
     * azimuth and accuracy as they stand when the message is handled, which may be newer than when
     * it was sent.
     */
    class CallbackHandler extends Handler {
        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 6001) {
                synchronized (azimuthListeners) {
                    if (azimuthListeners != null && azimuthListeners.size() > 0) {
                        for (final TencentDirectionListener listener : azimuthListeners) {
                            listener.onDirectionChange(azimuth, accuracy);
                        }
                    }

                }

            }
        }
    }

    /**
     * Owns the tick loop on the sensor thread; the matrices and filter state here are touched only
     * from handleMessage on that thread.
     */
    class SensorHandler extends Handler {
        /**
         * Set each tick from updateRotationMatrix; the azimuth and gyro paths read rotationMatrix
         * only when it is true.
         */
        private boolean hasRotationMatrix = false;
        /**
         * 16-float arrays, which SensorManager fills as 4x4 row-major matrices.
         */
        private float[] rotationMatrix = new float[16];
        private float[] rotationMatrixAlt = new float[16];
        private float[] remappedRotationMatrix = new float[16];
        /**
         * Low-pass filtered squares of the gravity components used by detectFlatDevice; 0 means no
         * sample yet.
         */
        private double filteredX = 0.0;
        private double filteredY = 0.0;
        private double filteredZ = 0.0;
        /**
         * Passed as the geomagnetic argument so getRotationMatrix can build a matrix from gravity
         * alone when this tick has no rotation matrix.
         */
        private float[] defaultMagnetic = {0.5f, 0.5f, 0.5f};
        private final Matrix2 rotationMat3 = new Matrix2(3, 3);
        private final Matrix2 sensorVector = new Matrix2(3, 1);
        private final Matrix2 resultVector = new Matrix2(3, 1);
        private AngleFilter azimuthFilter = new AngleFilter(0.0D);

        public SensorHandler(Looper looper) {
            super(looper);
        }


        /**
         * Does nothing until both a gyroscope and a gravity event exist. Copies the upper-left 3x3
         * of the 4x4 matrix (indices 0-2, 4-6, 8-10), combines it with the gyroscope's three
         * angular rates, and feeds the third row of resultVector with the current time to
         * azimuthFilter. Listeners are called synchronously on the sensor thread.
         */
        private void updateGyroDirection() {

            SensorEvent gyroEvt;
            SensorEvent gravityEvt;
            gyroEvt = gyroscopeEvent;
            gravityEvt = gravityEvent;
            if (gyroEvt != null && gravityEvt != null) {
                if (hasRotationMatrix) {
                    rotationMat3.set(0, 0, rotationMatrix[0]);
                    rotationMat3.set(0, 1, rotationMatrix[1]);
                    rotationMat3.set(0, 2, rotationMatrix[2]);
                    rotationMat3.set(1, 0, rotationMatrix[4]);
                    rotationMat3.set(1, 1, rotationMatrix[5]);
                    rotationMat3.set(1, 2, rotationMatrix[6]);
                    rotationMat3.set(2, 0, rotationMatrix[8]);
                    rotationMat3.set(2, 1, rotationMatrix[9]);
                    rotationMat3.set(2, 2, rotationMatrix[10]);
                } else {
                    // Written into a separate array, so rotationMatrix keeps its previous
                    // contents.
                    SensorManager.getRotationMatrix(this.rotationMatrixAlt, (float[]) null, gravityEvt.values, this.defaultMagnetic);
                    this.rotationMat3.set(0, 0, this.rotationMatrixAlt[0]);
                    this.rotationMat3.set(0, 1, this.rotationMatrixAlt[1]);
                    this.rotationMat3.set(0, 2, this.rotationMatrixAlt[2]);
                    this.rotationMat3.set(1, 0, this.rotationMatrixAlt[4]);
                    this.rotationMat3.set(1, 1, this.rotationMatrixAlt[5]);
                    this.rotationMat3.set(1, 2, this.rotationMatrixAlt[6]);
                    this.rotationMat3.set(2, 0, this.rotationMatrixAlt[8]);
                    this.rotationMat3.set(2, 1, this.rotationMatrixAlt[9]);
                    this.rotationMat3.set(2, 2, this.rotationMatrixAlt[10]);
                }

                this.sensorVector.set(0, 0, gyroEvt.values[0]);
                this.sensorVector.set(1, 0, gyroEvt.values[1]);
                this.sensorVector.set(2, 0, gyroEvt.values[2]);
                MatrixOps.multiply(this.resultVector, this.rotationMat3, this.sensorVector);
                this.azimuthFilter.update((float) this.resultVector.get(2, 0), System.currentTimeMillis());
                // The filter value is negated and turned into degrees; a value of 0.5 gives about
                // -28.6.
                directionDegrees = Math.toDegrees(-this.azimuthFilter.getValue());
                directionAccuracy = gyroEvt.accuracy;
                synchronized (directionListeners) {
                    if (directionListeners != null && directionListeners.size() > 0) {
                        for (final TencentDirectionListener listener : directionListeners) {
                            listener.onDirectionChange(directionDegrees, directionAccuracy);
                        }
                    }

                }
            }
        }
        /**
         * Returns true and posts an azimuth notification when this tick has a rotation matrix;
         * otherwise false, so handleMessage falls back to the orientation event. The flat check
         * runs before that test, so isFlatDevice updates either way.
         */
        private boolean calculateOrientationAngle() {
            SensorEvent rotationEvt;
            SensorEvent magneticEvt;
            boolean success;
            boolean flat;
            success = false;
            flat = detectFlatDevice(DirectionSensor.this.gravityEvent);
            DirectionSensor.this.isFlatDevice = flat;
            if (flat) {
                try {
                    // 1 and 3 are SensorManager.AXIS_X and AXIS_Z, so the device's Z axis takes
                    // the role of Y before getOrientation.
                    SensorManager.remapCoordinateSystem(this.rotationMatrix, 1, 3, this.remappedRotationMatrix);
                }
                catch (Throwable e) {
                    logError(TAG, "remap error ", e);
                }
            }
            rotationEvt = DirectionSensor.this.rotationVectorEvent;
            magneticEvt = DirectionSensor.this.magneticEvent;
            if (!this.hasRotationMatrix) return false;
            try {
                SensorManager.getOrientation(flat ? this.remappedRotationMatrix : this.rotationMatrix, orientationValues);
                // Radians to degrees, then shifted into [0, 360): -1.5708 gives -90, stored as
                // 270.
                double degrees = orientationValues[0] * 180.0 / 3.141592653589793;
                success = true;
                if (degrees < 0.0) {
                    degrees += 360.0;
                }
                azimuth = degrees;

                // Accuracy comes from the rotation vector event, else the magnetic event, else
                // defaults to 1.
                int eventAccuracy = 1;
                if (rotationEvt != null) {
                    eventAccuracy = rotationEvt.accuracy;
                }
                else if (magneticEvt != null) {
                    eventAccuracy = magneticEvt.accuracy;
                }
                accuracy = eventAccuracy;
                usesOrientationSensor = false;
            } catch (Exception e) {
                logError(TAG, "sensorevent", e);
                success = false;
            }
            if (success) {
                notifyAzimuthChanged();
                return success;
            }
            return success;
        }

        /**
         * Takes the orientation event's first value as degrees, shifts it into [0, 360) (-30
         * becomes 330) and notifies azimuth listeners; with no event it returns false and the
         * previous azimuth stays.
         */
        private boolean calculateFromOrientationSensor() {
            boolean found = false;
            SensorEvent event = orientationEvent;
            if (event != null) {
                double azimuthValue = event.values[0];
                if (azimuthValue < 0.0) {
                    azimuthValue += 360.0;
                }
                azimuth = azimuthValue;
                accuracy = event.accuracy;
                usesOrientationSensor = true;
                notifyAzimuthChanged();
                found = true;
            }
            return found;
        }

        /**
         * Prefers the rotation vector; if it is absent or throws, builds the matrix from gravity
         * and magnetic events. Returns false when neither works, leaving rotationMatrix as it was.
         */
        private boolean updateRotationMatrix() {
            SensorEvent rotVec;
            SensorEvent acc;
            SensorEvent mag;
            boolean hasRot;
            rotVec = rotationVectorEvent;
            acc = gravityEvent;
            mag = magneticEvent;
            hasRot = false;
            if (rotVec != null) {
                try {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, rotVec.values);
                    hasRot = true;
                } catch (Throwable e) {
                    logError(TAG, "sensorevent", e);
                }
            }
            if (!hasRot && acc != null && mag != null) {
                try {
                    SensorManager.getRotationMatrix(rotationMatrix, null, acc.values, mag.values);
                    hasRot = true;
                    return hasRot;
                } catch (Throwable e2) {
                    logError(TAG, "sensorevent 2", e2);
                }
            }
            return hasRot;
        }
        /**
         * Reads callbackHandler once into a local so a concurrent stop setting it to null cannot
         * strike between the check and the send.
         */
        private void notifyAzimuthChanged() {
            Handler handler = callbackHandler;
            if (handler != null) {
                handler.sendEmptyMessage(6001);
            }
        }
        @Override
        public void handleMessage(Message message) {
            switch(message.what) {
                case 4001:
                    // The next tick is scheduled before any work, so an exception below does not
                    // end the 40 ms loop; removing first keeps at most one tick pending.
                    this.removeMessages(4001);
                    this.sendEmptyMessageDelayed(4001, 40L);
                    try {
                        hasRotationMatrix = updateRotationMatrix();
                        // The orientation event is used only when no azimuth came from a rotation
                        // matrix.
                        if (!calculateOrientationAngle()) {
                            calculateFromOrientationSensor();
                        }
                    } catch (Throwable e) {
                        logError(TAG,"calculate direction error",e);
                    }

                    try {
                        // Kept in its own try so a gyro failure and an azimuth failure don't stop
                        // each other.
                        updateGyroDirection();
                    } catch(Throwable e2) {
                        logError(TAG,"calculate gyro error",e2);
                    }
                // The tick falls through to here and returns; any other message code is ignored.
                default:
                    return;
                case 4002:
                    // Posted by stop so state is also cleared on the sensor thread after pending
                    // ticks are removed.
                    resetState();
            }
        }

        // 对重力分量做低通滤波，x或y方向与z方向的平方和较小时视为平放
        private boolean detectFlatDevice(SensorEvent gravityEvt) {
            // A null event returns false and leaves the filters untouched. Each square is smoothed
            // as 0.9 old + 0.1 new, the first sample taken as is (old 10, new 0 gives 9). The test
            // holds when x²+z² or y²+z² falls under 25, i.e. gravity lies mostly along y or x;
            // values (0, 9.8, 0) give 0 < 25 and return true.
            if (gravityEvt == null) {
                return false;
            } else {
                float[] gravityEvent;
                gravityEvent = gravityEvt.values;
                double gravity_x = gravityEvent[0] * gravityEvent[0];
                double gravity_y = gravityEvent[1] * gravityEvent[1];
                double gravity_z = gravityEvent[2] * gravityEvent[2];
                if (filteredX != 0.0) {
                    gravity_x = filteredX * 0.9D + gravity_x * 0.1D;
                }

                filteredX = gravity_x;
                if (filteredY != 0.0) {
                    gravity_y = filteredY * 0.9D + gravity_y * 0.1D;
                }

                filteredY = gravity_y;
                if (filteredZ != 0.0) {
                    gravity_z = filteredZ * 0.9D + gravity_z * 0.1D;
                }

                filteredZ = gravity_z;
                boolean flat = false;
                if (filteredX + filteredZ < 25.0D || filteredY + filteredZ < 25.0D) {
                    flat = true;
                }

                return flat;
            }
        }
    }
}
