/*
 * Runs dead reckoning by feeding phone motion sensors, reference fixes, navigation lines and
 * frames into the native proxy on a dedicated handler thread, and reports a position to a listener
 * once per second. start obtains the tc_pdr_thread thread and creates a PdrHandler that serves as
 * both sensor listener and message target. It registers four sensors and posts 4004, which
 * schedules a 40 ms sensor tick (4001) and a 1 s result tick (4003). updateLocation, sendNaviLine
 * and frame callbacks become messages 4005, 4006 and 4007, so every native call runs on that
 * thread. stop clears pending messages and posts 4002, which clears the sensor cache and releases
 * the thread.
 */
package app.geometry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.tencentmap.lbssdk.service.TencentDrNativeProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PdrController {
    private static final String TAG = "on";

    private ArDetector pdrSource;

    private SensorManager sensorManager;

    private PdrHandler handler;

    private boolean running = false;

    /**
     * Cleared when the sensor service or any of the four sensors is missing, or when construction
     * throws; start refuses to run while it is false.
     */
    private boolean sensorsReady = true;

    private DrLocationManager.DrResultListener listener;

    /**
     * Latest reference fix from updateLocation; results are emitted only while it is non-null, and
     * stop clears it.
     */
    private Location lastLocation;

    /**
     * Lives on the PDR thread and holds the controller weakly, so queued messages do not keep it
     * alive. It keeps only the latest event for each sensor type, keyed by type.
     */
    static class PdrHandler extends Handler implements SensorEventListener, DrPointCallback {
        private final SparseArray<SensorEvent> sensorValues = new SparseArray<>();
        private WeakReference<PdrController> controller;
        private float[] rotationMatrix = new float[16];
        private float[] orientationMatrix = new float[16];
        private double[] lastResult = null;

        public PdrHandler(Looper looper, PdrController controller) {
            super(looper);
            this.controller = new WeakReference<>(controller);
        }

        /**
         * 获取当前位置数据是否过时
         */
        private boolean isLocationStale() {
            // Callers must already have checked that the controller is non-null; a lastLocation
            // cleared meanwhile by stop() counts as stale.
            Location lastLocation = controller.get().lastLocation;
            if (lastLocation == null) {
                return true;
            }
            boolean isFreeDr = ConfigManager.getInstance().isEnabled("use_wb_long_time_dr");
            // The fix counts as stale once it is more than 30,000 ms old, unless the
            // use_wb_long_time_dr switch is on; a fix 31 s old with the switch off is stale.
            return System.currentTimeMillis() - lastLocation.getTime() > 30 * 1000 && !isFreeDr;
        }

        private void emitResult(double[] result) {
            // Needs at least seven values. Index 0 is passed as the time and indices 1, 2, 3, 5
            // and 6 as the other fields; index 4 is not used.
            if (result == null || result.length < 7 || null == controller || null == controller.get() || null == controller.get().listener) {
                return;
            }
            DrResult drResult = new DrResult(result[1], result[2], (long) result[0], result[3], result[5], result[6]);
            controller.get().listener.onResult(drResult);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4001:
                    // Removing before rescheduling keeps a single pending 4001, so the tick
                    // repeats every 40 ms even if 4001 was posted again.
                    removeMessages(4001);
                    sendEmptyMessageDelayed(4001, 40);

                    SensorEvent acc = sensorValues.get(Sensor.TYPE_ACCELEROMETER);
                    SensorEvent gyro = sensorValues.get(Sensor.TYPE_GYROSCOPE);
                    SensorEvent mag = sensorValues.get(Sensor.TYPE_MAGNETIC_FIELD);
                    SensorEvent rotate = sensorValues.get(Sensor.TYPE_ROTATION_VECTOR);
                    // Orientation comes from DirectionSensor; the rotation-vector event supplies
                    // only its timestamp.
                    float[] listenerDir = DirectionSensor.getInstance().getOrientationValues();
                    // Nothing is sent until each of the four sensor types has reported at least
                    // once, and the tick stays scheduled in the meantime.
                    if (acc == null || gyro == null || mag == null || rotate == null || controller == null || controller.get() == null) {
                        return;
                    }

                    // 融合PDR算法服务不工作
                    if (!controller.get().running) {
                        return;
                    }

                    TencentDrNativeProxy.a(
                            acc.timestamp,
                            acc.values[0],
                            acc.values[1],
                            acc.values[2],
                            gyro.timestamp,
                            gyro.values[0],
                            gyro.values[1],
                            gyro.values[2],
                            mag.timestamp,
                            mag.values[0],
                            mag.values[1],
                            mag.values[2],
                            rotate.timestamp,
                            listenerDir[0],
                            listenerDir[1],
                            listenerDir[2]
                    );
                    break;
                case 4003:
                    // When the reference fix is stale or the value fails isValidPosition, the
                    // previous accepted value is emitted again instead. Nothing is emitted before
                    // the first accepted value, because lastResult starts null.
                    double[] result = TencentDrNativeProxy.gp();
                    if (null != controller && null != controller.get() && controller.get().lastLocation != null) {
                        if (isLocationStale() || !isValidPosition(result)) {
                            // 不更新结果，沿用上次结果
                            result = lastResult;
                        } else {
                            // 更新结果
                            lastResult = result;
                        }
                        // 通知接口当前的结果
                        emitResult(result);
                    }
                    // Rescheduled unconditionally, so the loop ends only when 4002 or stop clears
                    // the queue.
                    sendEmptyMessageDelayed(4003, 1000);
                    break;
                // Runs after stop has already removed pending ticks, so no 4001 or 4003 is left to
                // run once the thread is released.
                case 4002:
                    // 停止算法，重置算法
                    TencentDrNativeProxy.e();
                    // 清理sensor相关数据
                    clearSensors();
                    // 清理handler中的msg
                    removeCallbacksAndMessages(null);
                    // 销毁算法线程
                    TaskRunner.releaseThread("tc_pdr_thread");

                    break;
                case 4004:
                    // 启动算法
                    TencentDrNativeProxy.s();

                    // 投递计算惯导数据事件
                    HandlerMessenger.sendEmpty(this, 4001);
                    // 投递获取结果数据事件
                    HandlerMessenger.sendDelayed(this, 4003, 1000);
                    break;
                case 4005:
                    Location loc = msg.obj != null ? (Location) msg.obj : null;
                    if (loc != null) {
                        // Times are converted from milliseconds to seconds, so 1,500 ms becomes
                        // 1.5; any absent altitude, speed, bearing or accuracy is sent as 9999.
                        double sysTime = System.currentTimeMillis() / 1000.0;
                        double locTime = loc.getTime() / 1000.0;
                        double lat = loc.getLatitude();
                        double lng = loc.getLongitude();
                        double acc2 = loc.hasAltitude() ? loc.getAltitude() : 9999;
                        double speed = loc.hasSpeed() ? loc.getSpeed() : 9999;
                        double ori = loc.hasBearing() ? loc.getBearing() : 9999;
                        double accuracy = loc.hasAccuracy() ? loc.getAccuracy() : 9999;

                        TencentDrNativeProxy.sg(sysTime, locTime, lat, lng, acc2, accuracy, speed, ori);
                    }
                    break;
                case 4006:
                    ArrayList<Point2> navi = msg.obj != null ? (ArrayList<Point2>) msg.obj : null;
                    if (navi != null) {
                        int caliMeth = msg.arg1;
                        // Each Point2 becomes an {x, y} row, and arg1 carries the calibration
                        // method.
                        double[][] naviPath = new double[navi.size()][2];
                        for (int i = 0; i < navi.size(); ++i) {
                            naviPath[i][0] = navi.get(i).getX();
                            naviPath[i][1] = navi.get(i).getY();
                        }
                        Logger.logInfo(TAG, "send navi line to native: " + navi.size() + " type:" + caliMeth);
                        TencentDrNativeProxy.sr(naviPath, caliMeth);
                    }
                    break;
                case 4007:
                    DrFrame frame = msg.obj != null ? (DrFrame) msg.obj : null;
                    if (frame != null) {
                        TencentDrNativeProxy.ss(frame.getPrimary(), frame.getSecondary());
                    }
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (sensorValues) {
                // The event's timestamp is replaced with wall-clock milliseconds before storage,
                // and the lock guards the map against clearSensors.
                event.timestamp = System.currentTimeMillis();
                sensorValues.put(event.sensor.getType(), event);
            }
        }

        /**
         * Rejects null, and coordinates on or beyond the bounds; an exact 0 latitude or longitude
         * is also treated as invalid.
         */
        private boolean isValidPosition(double[] loc) {
            if (loc == null) return false;
            double lat = loc[1];
            double lon = loc[2];
            return lat > -90 && lat < 90 &&
                    lon > -180 && lon < 180 &&
                    lat != 0 && lon != 0;
        }

        private void clearSensors() {
            synchronized (sensorValues) {
                sensorValues.clear();
            }
            // Resetting lastResult means a restarted session cannot emit a value left over from
            // the previous one.
            lastResult = null;
        }

        @Override
        public void onDrFrame(DrFrame frame) {
            // Frames delivered through this callback are posted as 4007, so the native call
            // happens on the handler thread.
            HandlerMessenger.sendMessage(this, 4007, 0, 0, frame);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Any failure while probing sensors or preparing the debug log leaves sensorsReady false
     * instead of throwing.
     */
    public PdrController(Context context) {
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            pdrSource = ArDetector.getInstance(context);

            if (sensorManager == null) {
                sensorsReady = false;
                return;
            }

            Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor acceleration = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            if (rotation == null || acceleration == null || gyroscope == null || magnetic == null) {
                sensorsReady = false;
            }
            // When DebugFlags.enabled is set, the native proxy is given a log path in the pbdr
            // folder under the app's external files directory, named with the current time.
            if (DebugFlags.enabled) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                File debugLogDir = PdrController.getOrCreateDir(context.getExternalFilesDir(null), "pbdr");
                String debugLogPath = debugLogDir.getAbsolutePath() + File.separator + "pdr_nlog_" + sdf.format(new Date());
                TencentDrNativeProxy.g(debugLogPath, true);
            }
        } catch (Throwable th) {
            sensorsReady = false;
        }
    }

    private boolean registerSensors() {
        try {
            // 用 & 保证四个传感器都会注册
            boolean sensorOk = sensorManager.registerListener(handler, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), 10000);
            sensorOk = sensorOk & sensorManager.registerListener(handler, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 10000);
            sensorOk = sensorOk & sensorManager.registerListener(handler, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 10000);
            sensorOk = sensorOk & sensorManager.registerListener(handler, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 10000);
            return sensorOk;
        } catch (Throwable t) {
            return false;
        }
    }

    public void setListener(DrLocationManager.DrResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 on success, -2 if already running, -3 if any registration fails or throws
     * (including a null sensor service), and -1 if sensorsReady is false. Every failure
     * unregisters the handler and releases the thread.
     */
    public int start() {
        int ret = 0;
        if (running) {
            ret = -2;
        } else {
            HandlerThread thread = TaskRunner.obtainThread("tc_pdr_thread");
            // The handler must exist before registerSensors because it is the listener being
            // registered.
            handler = new PdrHandler(thread.getLooper(), PdrController.this);
            if (!registerSensors()) {
                ret = -3;
            } else if (sensorsReady) {
                HandlerMessenger.sendEmpty(handler, 4004);
                pdrSource.start(handler);
                running = true;
            } else {
                ret = -1;
            }
            if (!running) {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(handler);
                }
                handler = null;
                TaskRunner.releaseThread("tc_pdr_thread");
            }
        }
        return ret;
    }

    public void stop() {
        if (!running) {
            return;
        }
        // Cleared first so that a 4003 tick running before teardown finds no reference fix and
        // emits nothing.
        lastLocation = null;

        pdrSource.stop(handler);
        sensorManager.unregisterListener(handler);

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            // Pending ticks are dropped first, and then 4002 does the cleanup on the handler
            // thread.
            handler.sendEmptyMessage(4002);
            handler = null;
        }

        running = false;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Creates path and then path/dir when missing. The mkdirs results are not checked, so the
     * returned File may not exist.
     */
    public static File getOrCreateDir(File path, String dir) {
        if (!path.exists()) {
            path.mkdirs();
        }
        File obj = new File(path, dir);
        if (!obj.exists()) {
            obj.mkdirs();
        }

        return obj;
    }

    public void updateLocation(Location loc) {
        // The fix is kept even while stopped, but it is forwarded to the native side only while
        // running.
        lastLocation = loc;
        if (isRunning()) {
            Message msg = handler.obtainMessage();
            msg.what = 4005;
            msg.obj = loc;
            HandlerMessenger.sendMessage(handler, msg);
        }
    }

    public void sendNaviLine(int caliMeth, ArrayList<Point2> data) {
        // Ignored unless running, because handler is null otherwise.
        if (isRunning()) {
            Message msg = handler.obtainMessage();
            msg.what = 4006;
            msg.obj = data;
            msg.arg1 = caliMeth;
            HandlerMessenger.sendMessage(handler, msg);
        }
    }
}
