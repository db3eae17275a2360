/*
 * Runs a simple pedestrian dead-reckoning loop. GPS locations, navigation lines and sensor frames
 * arrive from callers and are posted to a DrHandler on a shared handler thread; the handler
 * buffers locations and runs a tick once per second. While DR is not running, the tick snaps the
 * latest location onto the navigation line and, if it lands within 50.0, passes the start state to
 * wbn. While running, it polls wbn.gp and either ends the run or turns the point into a Location
 * for listeners. The line, its segment list and origin are shared with the handler thread under
 * lock; stop() creates the handler every posting method targets, and stopWbNaviDr() tears it down.
 */
package app.geometry;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tencentmap.lbssdk.service.wbn;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class DrEngine {
    private static final String TAG = "ol";
    /**
     * Guarded by synchronized blocks on the set itself in add, remove and notify, on top of its
     * own copy-on-write behaviour.
     */
    private final CopyOnWriteArraySet<DrLocationManager.LocationUpdateListener> listeners = new CopyOnWriteArraySet();
    /**
     * Set true only by startDr after a successful match, and false by stopDrNative or reset; tick
     * reads it to choose between trying to start and polling.
     */
    private boolean drRunning = false;
    /**
     * Gate on starting: cleared when a match fails or wbn.gp returns an invalid point, and set
     * again only when the buffer reports good GPS or on reset, so a failed start is not retried
     * every second.
     */
    private boolean canRestart = true;
    private DrHandler handler;
    /**
     * Tracks whether stop() has set up the handler and callbacks, making both stop() and
     * stopWbNaviDr() return early on a repeated call.
     */
    private boolean started = false;
    //导航参数
    private ArrayList<Point2> naviLine;
    private int naviType;
    /**
     * Segments built from naviLine in coordinates local to lineOrigin; matchToLine and
     * distanceToSegment search it.
     */
    private ArrayList<RouteUtils.TrackSegment> matchLine = new ArrayList<>();
    /**
     * X and Y of the first line point, used as the origin for every local-coordinate conversion.
     */
    private double[] lineOrigin = new double[2];
    /**
     * Guards naviLine, naviType, matchLine and lineOrigin between caller threads and the handler
     * thread.
     */
    private final byte[] lock = new byte[0];

    /**
     * Frames are only forwarded, so that the wbn.ss calls run on the handler thread in order with
     * ticks.
     */
    private DrPointCallback drCallback = new DrPointCallback() {
        @Override
        public void onDrFrame(DrFrame drFrame) {
            HandlerMessenger.sendMessage(handler, DrHandler.WHAT_FRAME, 0, 0, drFrame);

        }
    };
    private ArDetector wbSource;
    private OrientationSensor orientationSensor;

    /**
     * Builds a log directory path stamped with the current time and passes it, with Logger's debug
     * flag, to wbn.g; only its parent directories are created here.
     */
    public DrEngine(Context context) {
        this.orientationSensor = new OrientationSensor();

        this.wbSource = ArDetector.getInstance(context);
        String dirPath = DrPaths.LOG_DIR + File.separator + "pdr_nlog_" + DateFormatUtil.getFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(dirPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        wbn.g(dirPath, Logger.isDebug());
    }

    /**
     * canRestart goes back to true so the next session can start DR on its first eligible tick;
     * matchLine and lineOrigin get new objects.
     */
    public void reset() {
        drRunning = false;
        canRestart = true;

        synchronized (lock) {
            naviLine = null;
            naviType = 0;
            matchLine = new ArrayList<>();
            lineOrigin = new double[2];
        }
        Logger.info(TAG, "reset");
    }
    public boolean isWbNaviDrActive()
    {
        return drRunning;
    }


    /**
     * 通知行人DR停止。
     */
    public void stopWbNaviDr()
    {
        // Queued ticks, locations and frames are dropped first, so WHAT_RESET is the last message
        // the handler runs; the field is nulled at once, so later postings pass a null handler to
        // HandlerMessenger until stop() runs again.
        if (!started) {
            Logger.info(TAG, "is not started");
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            HandlerMessenger.sendEmptyMessage(handler, DrHandler.WHAT_RESET);
            handler = null;
        }
        wbSource.removeCallback(drCallback);
        orientationSensor.stop();
        reset();
        Logger.info(TAG, "shutdown");
        started = false;
    }

    /**
     * 启动行人DR：注册回调、创建处理线程并开始采集传感器数据。
     */
    public void stop()
    {
        // Sets up a session: registers the frame callback, builds DrHandler on "wb_impl_thread"
        // and starts the orientation sensor on the same looper, so sensor polling and DR messages
        // run on one thread. The first tick is sent immediately and then reschedules itself.
        if (started) {
            Logger.info(TAG, "already started");
            return;
        }

        wbSource.addCallback(drCallback);
        HandlerThread handlerThread = TaskRunner.getHandlerThread("wb_impl_thread");
        handler = new DrHandler(handlerThread.getLooper());
        orientationSensor.start(handlerThread.getLooper());
        handler.sendEmptyMessage(DrHandler.WHAT_TICK);
        Logger.info(TAG, "start up");
        started = true;
        wbn.sa(0, 0.0);
    }

    /**
     * 添加一个行人DR位置监听器。
     *
     * @param listener 监听器
     */
    public void addLocationListener(DrLocationManager.LocationUpdateListener listener)
    {
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 删除一个位置监听器，通过{@link #addLocationListener(DrLocationManager.LocationUpdateListener)}注册
     * @param listener 监听器
     */
    public void removeLocationListener(DrLocationManager.LocationUpdateListener listener)
    {
        // A null listener removes every registered listener.
        synchronized (listeners) {
            if (listener != null) {
                listeners.remove(listener);
            } else {
                listeners.clear();
            }
        }
    }


    /**
     * The location only reaches the buffer on the handler thread; starting or stopping DR waits
     * for the next tick.
     */
    public void onGpsUpdate(GpsLocation2 location) {
        HandlerMessenger.sendMessage(handler, DrHandler.WHAT_GPS, 0, 0, location);
    }

    public void setNaviLine(ArrayList<Point2> points, int type) {

        synchronized (lock) {
            this.naviLine = points;
            this.naviType = type;
            // Precondition: points must be non-empty. The list is kept by reference, so later
            // changes to the caller's list show here.
            lineOrigin[0] = naviLine.get(0).getX();
            lineOrigin[1] = naviLine.get(0).getY();

            RouteUtils.buildSegments(matchLine, naviLine, lineOrigin[0], lineOrigin[1], 2.0);

        }
        Logger.info(TAG, "naviLineChange " + points.size() + " type: " + naviType);
        // Posted after the lock is released; the handler copies the points and passes them to
        // wbn.sr.
        HandlerMessenger.sendMessage(handler, DrHandler.WHAT_NAV_LINE, type, 0, points);

    }

    /**
     * Changes only the type later used by startDr; a line already passed to wbn keeps the type it
     * was sent with.
     */
    public void setNaviType(int type) {
        this.naviType =  type;
    }

    /**
     * Runs on the handler thread when called from notifyDrPoint; each non-null listener is called
     * in turn while the set's monitor is held.
     */
    private void onLocationUpdate(Location location) {

        Logger.info(TAG, String.format(Locale.ENGLISH, "notifyListeners. %.6f,%.6f", location.getLatitude(), location.getLongitude()));
        synchronized (listeners) {
            for (DrLocationManager.LocationUpdateListener listener : listeners) {
                if (listener != null) {
                    listener.onLocationUpdate(location);
                }
            }
        }
    }

    /**
     * Owns the GPS buffer; all its methods run on the looper given by stop().
     */
    class DrHandler extends Handler
    {
        static final int WHAT_TICK = 6001;
        static final int WHAT_RESET = 6000;
        static final int WHAT_GPS = 6002;
        static final int WHAT_FRAME = 6003;
        static final int WHAT_NAV_LINE = 6004;

        private GpsBuffer pointBuffer;

        DrHandler(Looper looper)
        {
            super(looper);

            pointBuffer = new GpsBuffer();
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Catching everything keeps one failing message from ending the looper; the next tick
            // is already queued before tick() runs.
            try {
                processMessage(msg);
            } catch (Exception e) {
                Logger.error(TAG, "handle message err", e);
            }
        }

        public void processMessage(Message msg) {
            GpsLocation2 point;
            switch (msg.what) {
                case WHAT_TICK:
                    // Removing any queued tick first keeps one pending tick even if WHAT_TICK is
                    // sent twice; queueing before tick() keeps the loop alive if tick throws.
                    removeMessages(WHAT_TICK);
                    sendEmptyMessageDelayed(WHAT_TICK, 1000);
                    tick();
                    break;
                case WHAT_RESET:
                    Logger.info(TAG, "handler reset");
                    // Ends the native session, empties the buffer and quits the thread; nothing
                    // runs on this handler afterwards.
                    wbn.e();

                    resetBuffer();
                    TaskRunner.quitHandlerThread("wb_impl_thread");
                    break;
                case WHAT_GPS:
                    point = (GpsLocation2) msg.obj;
                    Logger.info(TAG, "gps update " + point.toString());
                    pointBuffer.add(point);
                    break;
                case WHAT_FRAME:
                    DrFrame drFrame = (DrFrame) msg.obj;
                    wbn.ss(drFrame.getState(), drFrame.getConfidence());
                    break;
                case WHAT_NAV_LINE:
                    int naviType = msg.arg1;
                    ArrayList<Point2> point2s = (ArrayList<Point2>) msg.obj;
                    Logger.info(TAG, "send navi line " + point2s.size());
                    sendNaviLine(naviType, point2s);

                    break;
                default:
                    break;
            }

        }

        /**
         * A zero at index 4 of the wbn.gp array marks the point invalid, which ends the run in
         * tick.
         */
        private boolean isDrValid(double[] drPoint) {
            return drPoint[4] != 0.0;
        }

        /**
         * Copies X and Y of each point into an n-by-2 array under lock, then calls wbn.sr outside
         * it so the native call does not hold up setNaviLine. Used on line changes and again at
         * each DR start.
         */
        private void sendNaviLine(int naviType, ArrayList<Point2> point2s) {
            double[][] lines;
            synchronized (lock) {
                lines = new double[point2s.size()][2];
                for (int i = 0; i < point2s.size(); i++) {
                    lines[i][0] = point2s.get(i).getX();
                    lines[i][1] = point2s.get(i).getY();
                }
                Logger.info(TAG, "send navi line to native: " + point2s.size() + " type:" + naviType);
            }
            wbn.sr(lines, naviType);
        }

        private void startDr() {
            GpsLocation2 pointCompat = pointBuffer.getLatest();
            try {
                double[] match = null;
                synchronized (lock) {
                    // With no line or no buffered location there is nothing to match; canRestart
                    // is left as is, so the next tick tries again.
                    if (naviLine == null || naviLine.size() == 0 || pointCompat == null) {
                        Logger.info(TAG, "start DR failed");
                        return;
                    }
                    match = matchToLine(pointCompat);
                }

                if (match == null) {
                    Logger.info(TAG, "match failed.");
                    Logger.record("WB", "MATCH FAILED");

                    // A location farther than 50.0 from the line blocks retries until the buffer
                    // reports good GPS again.
                    canRestart = false;
                    return;
                } else {
                    double diffDist = distanceToSegment(match);
                    Logger.info(TAG, String.format(Locale.ENGLISH, "DR start. %.6f,%.6f,%.6f,%.6f,%.1f", pointCompat.getLatitude(), pointCompat.getLongitude(), match[0], match[1], diffDist));
                    sendNaviLine(naviType, naviLine);
                    double draftHeading = pointBuffer.getHeading();
                    Logger.record("WB", String.format(Locale.ENGLISH, "DR start. %.6f,%.6f,%.6f,%.6f,%.1f", pointCompat.getLatitude(), pointCompat.getLongitude(), match[0], match[1], diffDist));
                    // Arguments: current time, matched lat/lng, the buffer's heading, the
                    // distanceToSegment result and the raw location.
                    wbn.s(System.currentTimeMillis(), match[0], match[1], draftHeading, diffDist, pointCompat.getLatitude(), pointCompat.getLongitude());
                    drRunning = true;
                }

            } catch (Exception e) {
                Logger.error(TAG, "match error. ", e);
            }
        }

        private void resetBuffer() {
            pointBuffer.clear();
        }

        private void stopDrNative() {
            wbn.e();

            drRunning = false;
        }

        /**
         * Example: after an invalid wbn.gp point canRestart is false, so later ticks skip startDr
         * until isGpsGood() turns it back on.
         */
        private void tick() {
            if (!drRunning) {
                if (pointBuffer.isGpsGood()) {
                    canRestart = true;
                }
                if (pointBuffer.canStartDr() && canRestart) {
                    startDr();
                }
            } else {
                double[] drPoint = wbn.gp();
                Logger.info(TAG, "dr point:" + Arrays.toString(drPoint));
                if (!isDrValid(drPoint)) {
                    // An invalid point ends the run and blocks restart; a GPS recovery below ends
                    // it too but leaves canRestart unchanged, so DR may start again as soon as the
                    // buffer allows.
                    canRestart = false;
                    stopDrNative();

                    Logger.record("WB", "DR END. INNER");
                    Logger.info(TAG, "terminate DR. inner");
                } else if (pointBuffer.isGpsRecovered()) {
                    stopDrNative();

                    Logger.record("WB", "DR END. GPS");
                    Logger.info(TAG, "terminate DR. GPS recover");
                } else {
                    // Points reach listeners only when use_walk_cycle_simple_dr is on; otherwise
                    // the run continues without output.
                    if (ConfigManager.getInstance().getBoolean("use_walk_cycle_simple_dr")) {
                        notifyDrPoint(drPoint);
                    }
                }
            }
        }

        /**
         * Converts the matched lat/lng to local coordinates, finds the nearest segment and returns
         * the distance between its start and the start of the following segment. The nearest
         * segment must not be the last in matchLine: get(segmentIndex + 1) would throw, and
         * startDr's catch would log it without starting DR.
         */
        private double distanceToSegment(double[] match) {
            double[] localMatch = new double[2];
            CoordTransform.toLocal(localMatch, match[0], match[1], lineOrigin[0], lineOrigin[1], 0);
            int segmentIndex = RouteUtils.nearestSegmentIndex(matchLine, localMatch[0], localMatch[1]);
            Point2 segStart = matchLine.get(segmentIndex).getStart();
            Point2 segEnd = matchLine.get(segmentIndex + 1).getStart();
            double distanceToSegment = GeoUtils.distanceBetween(segStart.getX(), segStart.getY(), segEnd.getX(), segEnd.getY());
            return distanceToSegment;
        }

        private void notifyDrPoint(double[] point) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            // Index 0 is cast to long before multiplying, so fractions are dropped: 12.7 becomes
            // 12000 ms.
            location.setTime((long) point[0] * 1000);
            // Accuracy, altitude and speed are fixed constants; indices 1 to 3 give latitude,
            // longitude and bearing.
            location.setAccuracy(50.5f);
            location.setAltitude(50.5d);
            location.setSpeed(1.05f);
            location.setLatitude(point[1]);
            location.setLongitude(point[2]);
            location.setBearing((float) point[3]);
            onLocationUpdate(location);
        }

        /**
         * Caller holds lock. The location is projected into local coordinates around lineOrigin,
         * snapped to the nearest track point (search arguments -1, 100.0, 100.0), converted back
         * to lat/lng and measured against the raw location: a distance of 30 returns the snapped
         * point, 60 returns null.
         */
        public double[] matchToLine(GpsLocation2 pointCompat) {
            ArrayList<RouteUtils.TrackSegment> trackSegments = matchLine;
            double[] gpsPoint = new double[2];
            CoordTransform.toLocal(gpsPoint, pointCompat.getLatitude(), pointCompat.getLongitude(), lineOrigin[0], lineOrigin[1], 0);
            RouteUtils.DistanceInfo distance = RouteUtils.findNearestPoint(trackSegments, gpsPoint[0], gpsPoint[1], -1, 100.0, 100.0);
            RouteUtils.TrackSegment trackSegment = trackSegments.get(distance.segmentIndex);
            Point2 point2 = trackSegment.pointAt(distance.pointIndex);
            Point2 exactLatLng = new Point2();
            CoordTransform.toLatLng(exactLatLng, point2.getX(), point2.getY(), lineOrigin[0], lineOrigin[1], 0);
            double dist = CipherUtil.distance(pointCompat.getLatitude(), pointCompat.getLongitude(), exactLatLng.getX(), exactLatLng.getY());
            Logger.info(TAG, "match dist " + dist);
            if (dist > 50.0) {
                return null;
            } else {
                return new double[]{exactLatLng.getX(), exactLatLng.getY()};
            }
        }
    }
}
