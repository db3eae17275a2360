/*
 * Coordinates the location pipeline for one request. startRequest records the request, app key,
 * mode and scenario. start then sets up core logging, launches LocSdkModule and the motion
 * calculator on a shared "th_loc_calculate" thread, starts the optional collection container and
 * AR detection, and subscribes to navigation data. Cell, Wi-Fi, location and GPS events are
 * forwarded under the shared lock to the container when one exists, and locations also go to the
 * calculator. stop tears these down roughly in reverse and stops SdkController; startRequest must
 * run before start, because setupLogging reads the stored request when core logging is enabled.
 */
package app.geometry;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class LocationContainer extends LooperTask implements NaviDataParser.NaviDataListener {
    private ExceptionUtil logger = null;
    private ArDetector arDetector;
    private TxContainer container = null;
    private RequestTypes.RequestMode requestMode;
    private MotionProvider calculator;
    private String appKey = "";
    private int scenario = 0;
    private TencentLocationRequest locRequest;

    public LocationContainer() {
        DeviceIdUtil util = ClientInfo.getInstance(AppContext.getContext()).getDeviceIdUtil();
        // The crash-report version string is set once per instance as sdkVersion-buildDate.
        ExceptionUtil.setVersion(util.getSdkVersion() + "-" + util.getBuildDate());
        this.calculator = MotionProvider.getInstance();
    }

    private void reset() {
    }

    private void startContainer(Looper looper) {
        // f_coll_item 1 or 2 creates the container. With 2 it is started in any mode; with 1 it is
        // started only outside Daemon mode. With 1 in Daemon mode the container is created but not
        // started, and other values create nothing.
        int setFlag = ConfigManager.getInstance().getInt("f_coll_item");
        if ((setFlag == 1 || setFlag == 2) && null == this.container) {
            this.container = new TxContainer(AppContext.getContext());
        }

        if (null != this.container) {
            boolean isDaemon = this.requestMode == RequestTypes.RequestMode.Daemon;
            Logger.debug("TxContainerPro", "fc,set:" + setFlag + ",daemon:" + isDaemon + ",version:" + TxContainer.getVersion());
            if (setFlag == 2 || setFlag == 1 && !isDaemon) {
                // All app info and parameters are set before container.start, which runs on the
                // caller's looper.
                this.container.setAppInfo(this.buildAppInfo());
                this.container.putParam("D_UP_U_TRACK_INFO", Boolean.toString(true));
                boolean gps_for_navi = ConfigManager.getInstance().getBoolean("f_coll_up_gps_for_navi");
                this.container.putParam("D_UP_GPS_FOR_NAVI", Boolean.toString(gps_for_navi));
                this.container.putParam("D_UP_NET", ConfigManager.getInstance().getString("f_coll_up_net"));
                this.container.putParam("D_WRITE_MAC", Boolean.toString(true));
                this.container.putParam("D_UP_USE_HTTPS", ConfigManager.getInstance().getString("https"));
                TrackInfo track = new TrackInfo();
                track.setAppKey(this.appKey);
                this.container.setTrackInfo(track);
                this.container.start(looper);
            }
        }

    }

    /**
     * Core-log upload is configured only outside Daemon mode and only when upload_loc_core_log is
     * on. The key comes from the request's QQ, and a one-line request summary is printed. The 5000
     * ms interval below is applied in every mode.
     */
    private void setupLogging() {
        if ((this.logger = ExceptionUtil.getInstance()) != null && this.requestMode != RequestTypes.RequestMode.Daemon) {
            boolean upload_core_log = ConfigManager.getInstance().getBoolean("upload_loc_core_log");
            this.logger.setEnabled(upload_core_log);
            if (upload_core_log) {
                this.logger.setKey(this.locRequest.getQQ());
                this.logger.start();
                Logger.print("LOC", new StringBuilder("request{interval:").append(this.locRequest.getInterval()).append(",level:").append(this.locRequest.getRequestLevel()).append(",cache:").append(this.locRequest.isAllowCache()).append(",gps:").append(this.locRequest.isAllowGPS()).append(",direct:").append(this.locRequest.isAllowDirection()).append(",pdr:").append(this.locRequest.isAllowEnhancedFeatures()).append("}").toString());
            }
        }

        ExceptionUtil.getInstance().setInterval(5000L);
    }

    /**
     * Any failure while reading ids yields AppInfo with "unknown" fields, so container start is
     * not aborted.
     */
    private AppInfo buildAppInfo() {
        try {
            DeviceIdUtil t = ClientInfo.getInstance(AppContext.getContext()).getDeviceIdUtil();
            return new AppInfo(t.getUserId(), t.getSdkVersion(), t.getAccessToken());
        } catch (Throwable ex) {
            Logger.error("TxContainerPro", "getAppInfo error.", ex);
            return new AppInfo("unknown", "unknown", "unknown");
        }
    }

    public void startRequest(TencentLocationRequest request, String appKey, RequestTypes.RequestMode mode, int scenario) {
        // Stored under the lock because the event callbacks read the same fields; the app key and
        // the https setting are also passed on to SdkController.
        synchronized (this.lock) {
            this.locRequest = request;
            this.requestMode = mode;
            this.appKey = appKey;
            this.scenario = scenario;
            SdkController.setAppKey(appKey);
            SdkController.getInstance().setOption("SET_CC_USE_HTTPS", ConfigManager.getInstance().getString("https"));
        }
    }

    public void setUpdateInterval() {
        synchronized (this.lock) {
            ExceptionUtil.getInstance().setDelay(3000L);
            LocationLogWriter.postDelayedCheck();
        }
    }

    public void startArDetection() {
        // The detector instance is fetched once and reused. Detection is refused while
        // CarState.inCar is set, and the configured cycle is passed as a string option. A start
        // result of 0 is logged as success.
        if (null == this.arDetector) {
            this.arDetector = ArDetector.getInstance(AppContext.getContext());
        }

        if (!CarState.inCar) {
            long interval = ConfigManager.getInstance().getLong("ar_detect_interval");
            boolean set_i_result = this.arDetector.setOption("set_ar_detect_cycle", interval + "");
            int error = this.arDetector.start();
            if (Logger.isDebug()) {
                Logger.debug("TxContainerPro", new StringBuilder("startup ar:").append(error).append(",[").append(interval).append("ms],").append(error == 0 ? "success" : "fail").append(",AR version:").append(ArDetector.getVersion()).toString());
                Logger.debug("TxContainerPro", String.format(Locale.ENGLISH, "set interval[%b]", new Object[]{Boolean.valueOf(set_i_result)}));
            }

            Logger.print("LOC", "ar:[" + error + "," + interval + "," + ArDetector.getVersion() + "]");
        } else {
            Logger.print("LOC", "ar deny in car");
        }

    }

    public void stopArDetection() {
        // Only a running detector is stopped, so calling this twice is harmless.
        if (this.arDetector != null && this.arDetector.isRunning()) {
            this.arDetector.stop();
        }

    }

    @Override
    public int start(Looper looper) {
        // Logging is set up before the engine module launches; LocSdkModule and the calculator
        // share the calculation thread's looper, while the container uses the looper passed in.
        this.reset();
        this.setupLogging();
        HandlerThread locationThread = TaskRunner.createThread("th_loc_calculate");
        LocSdkModule.getInstance().launch(locationThread.getLooper());
        this.startContainer(looper);
        this.startArDetection();
        this.calculator.launch(locationThread.getLooper());
        NaviDataParser.addListener(this);
        return 0;
    }

    @Override
    public void stop() {
        // The navigation listener is removed first, so no callback reaches the detector while it
        // stops. Both users of the calculation thread stop before the thread itself, and the
        // container and logger are nulled so a later start rebuilds them.
        NaviDataParser.removeListener(this);
        this.calculator.stop();
        this.stopArDetection();
        if (container != null) {
            container.stop();
            container = null;
        }

        LocSdkModule.getInstance().stop();
        TaskRunner.stopThread("th_loc_calculate");
        if (null != this.logger) {
            this.logger.stop();
            this.logger = null;
        }

        SdkController.getInstance().stop();
        this.reset();
    }

    /**
     * The main cell becomes the first LocPoint, followed by its neighbors, and its type is passed
     * as an ordinal. A main cell with two neighbors gives a three-element list headed by main, and
     * main is also passed on its own.
     */
    public void reportLocation(CellInfo main) {
        synchronized (this.lock) {
            if (this.container != null) {
                LocPoint desc = new LocPoint(main.cellId, main.locationCode, main.signal, main.extra, main.time, main.type.ordinal());
                ArrayList neighbors = new ArrayList();
                neighbors.add(desc);
                Iterator it = main.getNeighbors().iterator();

                while (it.hasNext()) {
                    CellInfo c = (CellInfo) it.next();
                    neighbors.add(new LocPoint(c.cellId, c.locationCode, c.signal, c.extra, c.time, c.type.ordinal()));
                }

                this.container.onLocationResult(desc, neighbors);
            }

        }
    }

    public void onWifiScan(List<ScanResult> result) {
        synchronized (this.lock) {
            if (null != this.container) {
                this.container.onWifiScan(result);
            }

        }
    }

    /**
     * The calculator receives every location even when no container exists.
     */
    public void onLocation(Location l) {
        synchronized (this.lock) {
            if (null != this.container) {
                this.container.onLocation(0, l);
            }

            this.calculator.onLocation(l);
        }
    }

    /**
     * A latitude within 1e-10 of 0 is treated as no fix and dropped before any logging or
     * forwarding. When set_ndr_force_upload_core_log is on and LocSdkModule has a fresh result,
     * the log interval drops to 0. In Normal mode each fix pushes the current qimei to
     * SdkController and refreshes it.
     */
    public void onGpsFix(LocationResult info, int scan) {
        synchronized (this.lock) {
            if (DoubleComparator.isEqual(info.getLatitude(), 0.0D, 1.0E-10D)) {
                return;
            }

            boolean log = ConfigManager.getInstance().getBoolean("set_ndr_force_upload_core_log");
            if (log && LocSdkModule.getInstance().isLocationFresh()) {
                ExceptionUtil.getInstance().setInterval(0L);
            }

            LocLogger.logLocation(scan, info.getTime(), info.getLatitude(), info.getLongitude(), info.getAccuracy());
            if (this.container != null) {
                this.container.onGps(info.getFixInfo(), scan, info.getLatitude(), info.getLongitude(), info.getAccuracy());
            }

            if (this.requestMode == RequestTypes.RequestMode.Normal) {
                String qImei = DeviceIdUtil.getQimei();
                SdkController.getInstance().setQimei(qImei);
                SdkController.getInstance().refresh();
            }

        }
    }

    @Override
    public void handleMessage(Message msg) throws Exception {
    }

    @Override
    public String getName() {
        return "TxContainerPro";
    }

    @Override
    public void onNaviData(int type, Object data) {
        if (this.arDetector != null) {
            if (type == 3 || type == 1 && (Integer) data == 2) {
                boolean open = NaviDataParser.typeCode == 1 && NaviDataParser.naviType == 1;
                Logger.print("LOG", "setArAvailableChecker:" + open);
                this.arDetector.setOption("set_ar_open_available_checker", Boolean.toString(open));
            }

        }
    }
}
