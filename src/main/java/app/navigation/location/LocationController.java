/*
 * Drives one positioning session. start builds a GPS signal monitor and, if none exists yet, a
 * provider chosen by mode. It then wires the provider's status and location callbacks back into
 * this controller and starts the provider on the stored route. Fixes pass through dispatchLocation
 * to the external listener. Raw status codes go through onStatusChanged to the provider, and
 * status changes reported back through updateGpsStatus become enable and signal notices. The
 * destroyed flag is set by stop and cleared by start, and it gates every outgoing notice, so
 * events arriving after stop reach no one.
 */
package app.navigation.location;

import app.navigation.location.monitor.GpsStatusMonitor;
import navi.util.StringUtil2;

import com.tencent.map.ama.data.route.Route;

public class LocationController {
    private LocationProvider provider;
    private GpsStatusMonitor gpsStatusMonitor; // GPS可用监控逻辑
    private LocationEventListener listener;
    private Route route;
    /**
     * Starts true so that a first status of 0 counts as a change and reports disabled.
     */
    private boolean gpsEnabled = true;
    /**
     * Holds 1 or 2 once updateGpsStatus has run; the initial 0 matches neither, so the first
     * status update always notifies.
     */
    private int gpsStatus = 0;
    private boolean destroyed = false;

    private NavLocation lastLocation;
    /**
     * Last value passed to onGpsRssi; it starts at 0, so a first fix whose type is 0 raises no
     * notice.
     */
    private int lastType = 0;
    /**
     * Read by createProvider: 0 builds a GPS provider and makes isGpsMode true, 1 builds a network
     * provider, and any other value builds none.
     */
    private int mode;

    public LocationController(int mode) {
        /** 1. 创建定位提供者的模式 */
        this.mode = mode;
    }

    public synchronized void start(LocationEventListener listener) {
        /** 2. 开始定位 */
        destroyed = false;
        /** 3. 保存定位监听类 */
        this.listener = listener;
        /** 4. 创建GPS监听实例类 */
        gpsStatusMonitor = new GpsStatusMonitor(new GpsStatusMonitor.GpsMonitorCallback() {
            @Override
            public void onGpsSignalState(int status) {
                /** 判断定位是否终止 */
                if (!destroyed) {
                    /** 判断对外通知是否创建 */
                    if (LocationController.this.listener != null) {
                        LocationController.this.listener.onGpsSignalChanged(status);
                    }
                }
            }

            @Override
            public void onGpsSignalLost() {
                if (!destroyed) {
                    if (LocationController.this.listener != null) {
                        LocationController.this.listener.onGpsWeakNotify();
                    }
                }
            }

            @Override
            public void onGpsWeakNotify() {
                if (!destroyed) {
                    if (LocationController.this.listener != null) {
                        LocationController.this.listener.onGpsWeakNotify();
                    }
                }
            }

            @Override
            public void onGpsSignalRestored() {
                if (!destroyed) {
                    if (LocationController.this.listener != null) {
                        LocationController.this.listener.onGpsStrong();
                    }
                }
            }
        });
        /** 5. 是否已经有定位数据提供者了 */
        if (this.provider == null) {
            /** 6. 创建定位数据提供者类 */
            this.provider = createProvider(this.mode);
        }

        /** 7. 判断定位提供者是否创建 */
        if (this.provider != null) {
            /** 8. 设置GPS状态监听 */
            provider.setGpsStatusListener(new GpsStatusListener() {
                @Override
                public void onGpsStatusChanged(int status) {
                    LocationController.this.updateGpsStatus(status);
                }
            });

            this.provider.setLocationListener(new LocationUpdateListener() {

                @Override
                public void onLocation(NavLocation location) {
                    LocationController.this.dispatchLocation(location);
                }
            });
            // Uses whatever route setRoute last stored, possibly null. A repeated start without
            // stop keeps the existing provider and only rewires its listeners.
            this.provider.startSimulation(this.route);
        }
    }

    /**
     * Marks the session destroyed first so callbacks arriving during teardown are ignored. It then
     * detaches both provider listeners, stops the provider and drops it so the next start creates
     * a new one, and releases the monitor.
     */
    public synchronized void stop() {
        /** 1. 停止定位，该方法标记本类的destroyed状态 */
        destroyed = true;
        /** 2. 一些引用的移除 */
        listener = null;
        /** 3. 定位提供者是否存在 */
        if (provider != null) {
            /** 4. 移除相关的监听 */
            provider.setGpsStatusListener((GpsStatusListener) null);
            provider.setLocationListener((LocationUpdateListener) null);
            /** 5. 停止定位提供者 */
            provider.stopSimulation();
            /** 6. 移除定位提供者的引用 */
            provider = null;
        }
        /** 7. 释放GPS状态检测 */
        if (gpsStatusMonitor != null) {
            gpsStatusMonitor.release();
            gpsStatusMonitor = null;
        }
    }

    public void onLocation(NavLocation location) {
        this.dispatchLocation(location);
    }

    /**
     * Acts only in GPS mode and only for the provider named gps. Codes 0, 1, 3 and 4 pass through
     * unchanged; any other code becomes 2 and is dropped, so a status of 7 never reaches the
     * provider.
     */
    public void onStatusChanged(String provider, int status, String extras) {
        if (!this.destroyed) {
            if (this.isGpsMode()) {
                if ("gps".equals(provider)) {
                    int realStatus;
                    switch (status) {
                        case 3:
                            realStatus = 3;
                            break;
                        case 4:
                            realStatus = 4;
                            break;
                        case 1:
                            realStatus = 1;
                            break;
                        case 0:
                            realStatus = 0;
                            break;
                        default:
                            realStatus = 2;
                    }

                    // The provider itself receives the status as a GpsStatusListener; it is null
                    // once stop has run.
                    GpsStatusListener gpsStatusListener = this.provider;
                    if (gpsStatusListener != null && realStatus != 2) {
                        gpsStatusListener.onGpsStatusChanged(realStatus);
                    }
                }
            }
        }
    }

    /**
     * Returns null for any mode other than 0 or 1, and start then skips wiring and starting.
     */
    private LocationProvider createProvider(int mode) {
        LocationProvider provider = null;
        switch (mode) {
            case 0:
                provider = new GpsLocationProvider();
                break;
            case 1:
                provider = new NetworkLocationProvider();
        }

        return provider;
    }

    /**
     * Raises onGpsRssi only when the fix's type differs from the last one reported and its
     * provider is gps or network. It then caches a copy of the fix and hands the original to the
     * listener. Only gps fixes of type 1 or more feed the monitor, so a gps fix of type 0 may
     * update lastType but never the monitor.
     */
    private void dispatchLocation(NavLocation location) {
        if (!this.destroyed && location != null) {
            if (this.lastType != location.getType2() && (NavLocation.PROVIDER_GPS.equals(location.getProvider()) || NavLocation.PROVIDER_NETWORK.equals(location.getProvider()))) {
                this.lastType = location.getType2();
                if (this.listener != null) {
                    this.listener.onGpsRssi(this.lastType);
                }
            }

            // A copy is cached so later field changes on the dispatched object do not alter what
            // getLocation returns.
            this.lastLocation = location.clone();
            if (this.listener != null) {
                this.listener.onMatchLocation(location);
            }

            if (this.gpsStatusMonitor != null && NavLocation.PROVIDER_GPS.equals(location.getProvider()) && location.getType2() >= 1) {
                this.gpsStatusMonitor.onGpsLocationReceived();
            }
        }
    }

    /**
     * Falls back in order: the cached fix, then the provider's last fix, then a synthetic fix at
     * the route start. It can still return null when the route is unset or has fewer than two
     * points. Whichever fallback is found is cached for later calls.
     */
    public NavLocation getLocation() {
        if (this.lastLocation == null) {
            if (this.provider != null) {
                this.lastLocation = this.provider.getLastLocation();
            }
        }

        if (this.lastLocation == null) {
            this.lastLocation = NavLocation.fromRoute(this.route);
        }

        return this.lastLocation;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    /**
     * Derives two notices from one code: enabled is false only for 0, and the signal status is 1
     * for codes 0 or 4 and 2 otherwise. Each notice is sent only when its value changes, so code 3
     * after code 0 raises onEnableState(true) and onGpsStatusChanged(2).
     */
    private void updateGpsStatus(int newStatus) {
        if (!this.destroyed) {
            boolean gpsEnabled = !(newStatus == 0);

            int status = 1;
            if (newStatus != 0 && newStatus != 4) {
                status = 2;
            }

            if (this.gpsEnabled != gpsEnabled) {
                this.gpsEnabled = gpsEnabled;
                if (this.listener != null) {
                    this.listener.onEnableState(gpsEnabled);
                }
            }

            if (this.gpsStatus != status) {
                this.gpsStatus = status;
                if (this.listener != null) {
                    this.listener.onGpsStatusChanged(this.gpsStatus);
                }
            }

        }
    }

    public boolean isGpsMode() {
        return this.mode == 0;
    }

    /**
     * Normalises a fused fix and forwards it to the provider, which serves as a
     * LocationUpdateListener. It acts only when not destroyed, with a non-null fix whose source
     * provider is 0, and in GPS mode; anything else is ignored.
     */
    public void handleLocation(NavLocation location) {
        if (!this.destroyed) {
            if (location != null) {
                if (location.getSourceProvider() == 0) {
                    if (this.isGpsMode()) {
                        //融合定位提供者为空时使用定位结果的提供者
                        if (StringUtil2.isEmpty(location.getFusionProvider())) {
                            location.setFusionProvider(location.getProvider());
                        }

                        // A low_conf fix is reported as invalid and is not forwarded.
                        if ("low_conf".equals(location.getFusionProvider())) {
                            //被定位结果过滤掉的结果
                            if (this.listener != null) {
                                this.listener.onInvalidLocation(location);
                            }
                            return;
                        }

                        if (NavLocation.PROVIDER_GPS.equals(location.getFusionProvider())) {
                            //gps定位
                            location.setLocationType(0);
                        } else if (NavLocation.PROVIDER_NETWORK.equals(location.getFusionProvider())) {
                            //网络定位
                            location.setLocationType(10);
                        } else if (NavLocation.PROVIDER_GPS_DR.equals(location.getFusionProvider())) {
                            //gps dr定位
                            location.setLocationType(12);
                        } else if (NavLocation.PROVIDER_NETWORK_DR.equals(location.getFusionProvider())) {
                            //网络 dr定位
                            location.setLocationType(11);
                        } else if (NavLocation.PROVIDER_START.equals(location.getFusionProvider())) {
                            // A start fix, such as one built by fromRoute, is relabelled as gps
                            // before it is forwarded.
                            location.setFusionProvider(NavLocation.PROVIDER_GPS);
                            location.setLocationType(2);
                        }

                        LocationUpdateListener updateListener = this.provider;
                        if (updateListener != null) {
                            updateListener.onLocation(location);
                        }

                    }
                }
            }
        }
    }
}
