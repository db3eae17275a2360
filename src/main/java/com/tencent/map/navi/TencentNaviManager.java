/*
 * Runs one guidance session over a list of prepared routes and fans its events out to views,
 * callbacks and listeners through a lazily built hub. startNavigation checks the route list, syncs
 * the hub, calls the subclass preparation step, starts location updates, the route session and a
 * route tracker, and only then sets navStatus to 1; stopNavigation tears these down and sets
 * navStatus to 3. Between the two, engine, tracker and GPS events arrive through the implemented
 * listener methods and become hub posts, voice playback or traffic pushes. navStatus is read
 * across threads: onOffRoute sets 2, and isNavigating accepts 1 or 2. View attach, detach and hub
 * release are marshalled onto the main looper.
 */
package com.tencent.map.navi;

import navi.auth.NaviBootstrap;
import navisdk.internal.base.data.NaviDataCache;
import app.navi.engine.NaviEngine;
import app.navi.engine.NaviEventListener;
import navisdk.internal.base.engine.route.session.GpsSignalListener;
import navisdk.internal.base.engine.route.session.NaviCore;
import engine.reflux.NaviTrafficMonitor;
import app.navigation.location.LocationController;
import app.navigation.location.LocationEventListener;
import app.navigation.location.NavLocation;
import app.navi.service.NaviSpeedMonitor;
import app.navi.service.NavEngine.SpeedListener;
import navi.util.GeoUtil;
import navi.util.NaviEnvironment;
import navi.util.NaviUtil;
import navi.util.StringUtil2;
import navi.util.SunTime;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.ama.data.route.TrafficBatchRsp;
import com.tencent.map.ama.data.route.TrafficRefreshItem;
import com.tencent.map.ama.navigation.data.NaviTtsRequest;
import com.tencent.map.engine.miscellaneous.AttachedEventPoint;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.engine.miscellaneous.NavParams;
import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.location.core.BaseAdapterProtocol;
import com.tencent.map.location.core.CompatObserver;
import com.tencent.map.navi.bugly.BuglyHelper;
import com.tencent.map.navi.car.CarRouteSelector;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.feedback.screen.percentor.UploadPercentor;
import com.tencent.map.navi.log.LogCleaner;
import com.tencent.map.navi.log.NaviStatusReporter;
import com.tencent.map.navi.stats.NaviStateStore;
import com.tencent.map.picture.EnlargedImageLoader;
import com.tencent.map.picture.LaneIconRenderer;
import com.tencent.map.search.SearchUrls;
import com.tencent.map.tools.net.NetManager;
import com.tencent.map.tools.net.adapter.URLNetImpl;
import com.tencent.map.traffic.TrafficItemBuilder;
import com.tencent.map.ui.NaviMapView;
import com.tencent.map.voice.VoicePlayer;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TencentNaviManager implements NaviEventListener, LocationEventListener, NaviMapActionCallback,
        GpsSignalListener {
    /**
     * Static, so the one-time setup in the constructor runs only for the first manager built with
     * a non-null application context in the process.
     */
    private static boolean sdkInitialized = false;
    protected Bitmap arrowBitmap;
    /**
     * Registered callbacks without duplicates; the hub is handed this same list object by
     * syncNaviHelper, clearCallbacks and removeTencentNaviCallback.
     */
    protected ArrayList<TencentNaviCallback> naviCallbacks = new ArrayList();
    protected BaseAdapterProtocol geoLocationAdapter;
    protected Context context;
    protected int currentRouteIndex;
    protected int routeType;
    protected CarRouteSelector carRouteSelector;
    protected EnlargedImageLoader routePicture;
    /**
     * The route navigation began on; unlike currentRoute it is not replaced by
     * changeRouteInternal, and both are nulled by stopNavigation.
     */
    protected Route startRoute;
    protected Route currentRoute;
    /**
     * The tracker's location read back right after each location is handed to it, from either the
     * observer or updateLocation.
     */
    protected NavLocation matchedLocation;
    protected LocationController routeTracker;
    protected CompatObserver locationObserver;
    protected NaviCore naviRouteSession;
    protected NaviEngine naviEngine;
    /**
     * Created by syncNaviHelper and nulled by releaseNaviHelper, so nearly every post below first
     * checks it for null.
     */
    protected NaviEventHub naviViewHub;
    protected TencentNaviAdapter naviAdapter;
    protected NavAttachedPoint attachedPoint;
    protected NaviStateStore naviStateStore;
    protected NaviTrafficMonitor trafficMonitor;
    protected ArrayList<TencentNaviListener> naviListeners = new ArrayList();
    protected int broadcastMode = 1;
    /**
     * When true, pushRouteTraffic also posts the traffic of every non-selected route.
     */
    protected boolean sendBackupTraffic = false;
    /**
     * Must hold at least one entry before startNavigation; getNaviRoutes and findRouteById both
     * read it, and list index i here is the same route index used by startNavigation.
     */
    protected ArrayList<RouteWrapper> routeWrappers;
    protected MatchLocationInfo matchLocationInfo;
    protected boolean useExtraLocation = false;
    protected boolean defaultRes = true;
    protected int walkedBase = 0;
    /**
     * Distance driven on routes replaced during this session; it is prepended as a leading traffic
     * segment and added to totals, and startNavigation resets it to 0.
     */
    protected AtomicInteger walkedDistance = new AtomicInteger(0);
    /**
     * Volatile because engine and location callbacks may read or write it off the main thread.
     */
    protected volatile int navStatus;
    protected volatile int routeTotalDistance = 0;
    protected volatile int routeRemainDistance = 0;
    /**
     * When 1, onAttachedPoint records every snapped location with UploadPercentor.
     */
    protected int uploadPolicy = 1;
    /**
     * Set on arrival and checked by handleVoiceBroadcast to drop further prompts; startNavigation,
     * changeRouteInternal and stopNavigation clear it.
     */
    protected boolean arrived = false;
    /**
     * When true, handleVoiceBroadcast plays prompts itself through VoicePlayer instead of only
     * handing them out.
     */
    private boolean internalTtsEnabled = false;
    /**
     * When true, the location observer rejects device fixes, the tracker is built with mode 1 and
     * no speed monitor is started.
     */
    protected boolean simulating = false;
    private NaviSpeedMonitor speedMonitor;
    /**
     * Null rather than empty when no views are attached; detachNaviView and clearNaviViews both
     * restore null.
     */
    private ArrayList<INaviView> naviViews;

    /**
     * Passed to geoLocationAdapter.onStartNav when location updates start.
     */
    protected abstract int getNaviMode();

    /**
     * Called from startNavigation after the hub is synced and currentRoute is set, and before
     * location updates and the route session start.
     */
    protected abstract void prepareNavigation();

    /**
     * Forwards speed to the hub only while navigating; it is registered only when
     * needsSpeedMonitor is true and the session is not simulated.
     */
    class NaviSpeedListener implements SpeedListener {
        @Override
        public void onSpeedChanged(float speed) {
            if (!isNavigating() || naviViewHub == null) {
                return;
            }
            naviViewHub.postSpeed(speed);
        }
    }

    /**
     * Returns false here, so the base class never starts a speed monitor; a subclass returns true
     * to get one.
     */
    protected boolean needsSpeedMonitor() {
        return false;
    }

    /**
     * Keeps the application context, so the manager does not hold on to a shorter-lived caller
     * context; if that context is null none of the setup below runs.
     */
    public TencentNaviManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        if (applicationContext != null) {
            NaviUtil.initScales(this.context);
            NaviEnvironment.init(context);
            if (!sdkInitialized) {
                sdkInitialized = true;
                // A network adapter that is already available is kept, and the URL-based one is
                // installed only when none is.
                if (!NetManager.getInstance().available()) {
                    NetManager.getInstance().setAdapter(context, new URLNetImpl());
                }
                BuglyHelper.init(context);
                LogCleaner.getInstance().start(this.context);
                // The status reporter runs only when SearchUrls.ssoFlag is set, here once per
                // process and again at each stopNavigation.
                if (SearchUrls.ssoFlag) {
                    new NaviStatusReporter(this.context).start();
                }
                new NaviBootstrap(this.context).startAuth();
            }
        }
    }

    /**
     * Prefers the traffic items refreshTraffic stored on the route, falling back to the route's
     * original list when those are null or empty; used for non-map views attached mid-session.
     */
    private void pushTrafficToView(INaviView iNaviView) {
        Route route = this.currentRoute;
        if (route != null) {
            ArrayList updateTrafficItems = route.updateTrafficItems;
            if (updateTrafficItems == null || updateTrafficItems.size() == 0) {
                updateTrafficItems = this.currentRoute.trafficItemsList;
            }
            iNaviView.onUpdateTraffic(this.currentRoute.getRouteId(), this.currentRoute.distance,
                    this.currentRoute.remainingDistance, this.currentRoute.points, updateTrafficItems, true);
        }
    }

    /**
     * The cast relies on attachNaviView, the only caller, having checked instanceof NaviMapView
     * first.
     */
    private void pushNaviStartToView(INaviView iNaviView) {
        NaviMapView naviMapView = (NaviMapView) iNaviView;
        naviMapView.onStartNavi();
        ArrayList<Route> naviRoutes = getNaviRoutes();
        if (this.currentRoute != null && naviRoutes != null) {
            naviMapView.showRoutes(naviRoutes, this.currentRoute.getRouteId());
        }
    }

    /**
     * Sends the current route's status through onUpdateTraffic and collects every other route's
     * status into one backup list, which is posted even when empty; routes with a null status are
     * skipped.
     */
    private void pushBackupTrafficToView(INaviView iNaviView) {
        List<Route> naviRoutes = getNaviRoutes();
        if (this.currentRoute != null && naviRoutes != null) {
            ArrayList<RouteTrafficStatus> arrayList = new ArrayList<>(5);
            for (Route route : naviRoutes) {
                RouteTrafficStatus trafficStatus = NaviUtil.getTrafficStatus(route);
                if (trafficStatus == null) {
                    continue;
                } else if (this.currentRoute.getRouteId().equals(route.getRouteId())) {
                    iNaviView.onUpdateTraffic(trafficStatus);
                } else {
                    arrayList.add(trafficStatus);
                }
            }
            iNaviView.onUpdateBackupRoutesTraffic(arrayList);
        }
    }

    /**
     * Detaches the callback list and views before release and then nulls the field, so the next
     * syncNaviHelper builds a fresh hub.
     */
    private void releaseNaviHelper() {
        if (this.naviViewHub != null) {
            this.naviViewHub.setCallbacks((ArrayList) null);
            this.naviViewHub.clearViews();
            this.naviViewHub.release();
            this.naviViewHub = null;
        }
    }

    /**
     * Runs the release on the main looper, where view attach and detach also run, posting it when
     * called from another thread such as a stopNavigation caller.
     */
    private void releaseNaviHelperOnMain() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            releaseNaviHelper();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    releaseNaviHelper();
                }
            });
        }
    }

    /**
     * Releases map views before dropping the list; only ever run on the main looper via
     * removeAllNaviViews.
     */
    private void clearNaviViews() {
        if (this.naviViewHub != null) {
            this.naviViewHub.clearViews();
        }
        if (this.naviViews != null && this.naviViews.size() > 0) {
            for (INaviView iNaviView : this.naviViews) {
                if (iNaviView instanceof NaviMapView) {
                    ((NaviMapView) iNaviView).release();
                }
            }
            this.naviViews.clear();
        }
        this.naviViews = null;
    }

    /**
     * Empties the shared list in place and hands it to the hub again, so the hub ends up with no
     * callbacks.
     */
    private void clearCallbacks() {
        if (this.naviCallbacks != null) {
            this.naviCallbacks.clear();
        }
        if (this.naviViewHub != null) {
            this.naviViewHub.setCallbacks(this.naviCallbacks);
        }
    }

    /**
     * When called off the main thread the attach is only posted, so the view is not yet registered
     * when this returns.
     */
    public void addNaviView(final INaviView iNaviView) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            attachNaviView(iNaviView);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    attachNaviView(iNaviView);
                }
            });
        }
    }

    protected void addTencentNaviCallback(TencentNaviCallback tencentNaviCallback) {
        // A callback already present is ignored; a new one triggers syncNaviHelper, which also
        // builds the hub if none exists.
        if (tencentNaviCallback != null && this.naviCallbacks.indexOf(tencentNaviCallback) == -1) {
            this.naviCallbacks.add(tencentNaviCallback);
            syncNaviHelper();
        }
    }

    public boolean isNavigating() {
        return this.navStatus == 1 || this.navStatus == 2;
    }

    /**
     * Creates the hub only if missing but calls init and re-adds every known view on each call,
     * then gives it the current callback and listener lists.
     */
    protected void syncNaviHelper() {
        if (this.naviViewHub == null) {
            this.naviViewHub = new NaviEventHub();
        }
        this.naviViewHub.init();
        if (this.naviViews != null) {
            for (INaviView addView : this.naviViews) {
                this.naviViewHub.addView(addView);
            }
        }
        this.naviViewHub.setCallbacks(this.naviCallbacks);
        this.naviViewHub.setListeners(this.naviListeners);
    }

    protected void startLocationUpdates() {
        // Does nothing without an adapter; the observer refuses fixes while simulating or using
        // external data, so those modes must feed positions through updateLocation.
        if (this.geoLocationAdapter != null) {
            this.locationObserver = new CompatObserver() {
                @Override
                public boolean acceptLocation() {
                    return !simulating && !useExtraLocation;
                }

                @Override
                public void onGeoLocationChanged(TencentGeoLocation tencentGeoLocation) {
                    // Fixes arriving before the tracker exists or after stopNavigation nulled it
                    // are dropped.
                    if (routeTracker != null && tencentGeoLocation != null) {
                        routeTracker.handleLocation(NavLocation.fromTencentLocation(tencentGeoLocation));
                        matchedLocation = routeTracker.getLocation();
                    }
                }

                @Override
                public void onMatchLocationInfo(MatchLocationInfo matchLocationInfo) {
                    setMatchLocationInfo(matchLocationInfo);
                }
            };
            this.geoLocationAdapter.addLocationObserver(this.locationObserver, 1000);
            this.geoLocationAdapter.onStartNav(getNaviMode());
        }
    }

    /**
     * Builds the selected route's traffic view from a fresh list, so inserting the leading segment
     * does not change route.trafficItemsList, though fixTrafficItemEnd still edits the shared last
     * item object in place.
     */
    protected void pushRouteTraffic() {
        int i;
        if (this.naviViewHub != null && this.carRouteSelector != null) {
            Route selectedRoute = this.carRouteSelector.getSelectedRoute();
            RouteTrafficStatus trafficStatus = NaviUtil.getTrafficStatus(selectedRoute);
            i = this.walkedDistance.get();
            ArrayList arrayList = new ArrayList();
            if (selectedRoute.trafficItemsList != null) {
                arrayList.addAll(selectedRoute.trafficItemsList);
            }
            // The distance already driven before rerouting is shown as a leading segment.
            if (i > 0) {
                // The leading segment uses a fixed traffic value of 3 and spans from index -1 to
                // 0, ahead of the route's first point.
                TrafficItem trafficItem = new TrafficItem();
                trafficItem.setTraffic(3);
                trafficItem.setDistance(i);
                trafficItem.setFromIndex(-1);
                trafficItem.setToIndex(0);
                arrayList.add(0, trafficItem);
            }
            // Total includes the driven part while left does not; with 1200 driven and a route of
            // 8000 of which 6500 remains, total is 9200 and left is 6500.
            trafficStatus.setTotalDistance(selectedRoute.distance + i);
            trafficStatus.setLeftDistance(selectedRoute.remainingDistance);
            trafficStatus.setTrafficItems(arrayList);
            // Runs after setTrafficItems, but the status holds the same list, so the end-index
            // correction still shows up in it.
            fixTrafficItemEnd(arrayList, selectedRoute.points);
            this.naviViewHub.postTrafficStatus(trafficStatus);
            this.naviViewHub.postTrafficUpdate(selectedRoute.getRouteId(), selectedRoute.distance + i,
                    selectedRoute.remainingDistance, selectedRoute.points, arrayList, true);
            if (this.sendBackupTraffic) {
                ArrayList<Route> routes = this.carRouteSelector.getRoutes();
                ArrayList<RouteTrafficStatus> arrayList2 = new ArrayList<>();
                for (Route route : routes) {
                    // Skips null routes, routes without an id and the selected route itself; a
                    // backup list is posted only if at least one route remains.
                    if (!(route == null || route.getRouteId() == null
                            || route.getRouteId().equals(selectedRoute.getRouteId()))) {
                        RouteTrafficStatus backupStatus = NaviUtil.getTrafficStatus(route);
                        backupStatus.setTotalDistance(route.distance);
                        backupStatus.setLeftDistance(route.remainingDistance);
                        backupStatus.setTrafficItems(route.trafficItemsList);
                        arrayList2.add(backupStatus);
                        fixTrafficItemEnd(route.trafficItemsList, route.points);
                    }
                }
                if (!arrayList2.isEmpty()) {
                    this.naviViewHub.postBackupTraffic(arrayList2);
                }
            }
        }
    }

    protected void updateSensorState() {
        if (this.naviEngine != null) {
            // The sensor is enabled exactly when SunTime.isNightMode returns true and disabled
            // otherwise.
            this.naviEngine.setSensorEnabled(SunTime.isNightMode());
        }
    }

    @Override
    public void onArrivedDestination() {
        // Ignored once stopNavigation has set status 3; otherwise marks arrival, which mutes later
        // voice prompts, and posts it only when a hub and current route exist.
        if (this.navStatus != 3) {
            this.arrived = true;
            TLog.i("[navisdk_carnavi]", 1, "onArrivedDestination");
            if (this.naviViewHub != null && this.currentRoute != null) {
                this.naviViewHub.postArrived(this.currentRoute.getRouteId());
            }
        }
    }

    @Override
    public void onFollowRouteClick(Route route) {
        // Posts the chosen route's id and points and shows tip type 5, but only when a hub exists
        // and the route is non-null.
        if (this.naviViewHub != null && route != null) {
            this.naviViewHub.postFollowRoute(route.getRouteId(), route.points);
            showNaviTip(5, "已为您切换路线");
        }
    }

    @Override
    public void onGpsWeakNotify() {
        // Posts the GPS status as false before the weak event, then shows tip type 2; nothing
        // happens without a hub.
        if (this.naviViewHub != null) {
            this.naviViewHub.postGpsStatus(false);
            this.naviViewHub.postGpsWeak();
            showNaviTip(2, "手机GPS信号弱，位置更新可能不及时");
        }
    }

    @Override
    public void onOffRoute() {
        // Status 2 still counts as navigating, so route changes and location matching keep working
        // while off route; this method does not add to walkedDistance.
        this.navStatus = 2;
        if (this.naviViewHub != null) {
            this.naviViewHub.postOffRoute();
        }
    }

    protected void stopNavigation() {
        // A second call, or one before any start, only logs an error.
        if (isNavigating()) {
            TLog.i("[navisdk_carnavi]", 1, "stop navigation");
            this.arrived = false;
            // Set before teardown so late onAttachedPoint and onArrivedDestination calls, which
            // check for 3, are ignored and isNavigating turns false at once.
            this.navStatus = 3;
            if (this.naviViewHub != null) {
                this.naviViewHub.postStopNavi();
            }
            if (this.routeTracker != null) {
                this.routeTracker.stop();
                this.routeTracker = null;
            }
            if (this.geoLocationAdapter != null) {
                this.geoLocationAdapter.removeLocationObserver(this.locationObserver);
                this.geoLocationAdapter.onStropNav();
            }
            if (this.naviEngine != null) {
                // The listener is cleared before stop and release so the engine no longer calls
                // back into this manager.
                this.naviEngine.setListener((NaviEventListener) null);
                this.naviEngine.stop();
                this.naviEngine.release();
                this.naviEngine = null;
            }
            if (this.naviRouteSession != null) {
                // The session is released through getSession and the wrapper is then dropped.
                this.naviRouteSession.getSession().release();
                this.naviRouteSession = null;
            }
            if (this.trafficMonitor != null) {
                this.trafficMonitor.release();
            }
            if (this.routePicture != null) {
                this.routePicture.destroy();
                this.routePicture = null;
            }
            LaneIconRenderer.release();
            NaviDataCache.clear();
            // The hub is released on the main looper, possibly after this method returns, while
            // the route and location fields below are cleared at once.
            releaseNaviHelperOnMain();
            this.currentRoute = null;
            this.startRoute = null;
            this.matchedLocation = null;
            this.attachedPoint = null;
            this.walkedBase = 0;
            if (SearchUrls.ssoFlag) {
                new NaviStatusReporter(this.context).start();
            }
            if (this.speedMonitor != null) {
                this.speedMonitor.stop();
                this.speedMonitor = null;
                return;
            }
            return;
        }
        TLog.e("[navisdk_carnavi]", 1, "已停止导航，不需要再停止");
    }

    protected void accumulateWalkedDistance() {
        // Adds the driven part of the current route, total minus remaining; with total 5000 and
        // remaining 3200 it adds 1800.
        int addAndGet = this.walkedDistance.addAndGet(this.routeTotalDistance - this.routeRemainDistance);
        TLog.d("[navisdk_carnavi]", 2,
                "onOffRoute walkedDistance: " + addAndGet + ", mCurrentRouteTotalDistance: " + this.routeTotalDistance
                        + ", mCurrentRouteRemainDistance: " + this.routeRemainDistance);
        // A negative sum, which follows if remaining ever exceeds total, is clamped back to 0.
        if (addAndGet < 0) {
            this.walkedDistance.set(0);
        }
    }

    public void removeAllNaviViews() {
        // Same main-thread marshalling as addNaviView; when posted, views are cleared later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            clearNaviViews();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    clearNaviViews();
                }
            });
        }
    }

    public void removeNaviView(final INaviView iNaviView) {
        // Same main-thread marshalling as addNaviView; when posted, the view is detached later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            detachNaviView(iNaviView);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    detachNaviView(iNaviView);
                }
            });
        }
    }

    protected void removeTencentNaviCallback(TencentNaviCallback tencentNaviCallback) {
        // Only a callback already in the list is removed; the hub then gets the updated list.
        if (tencentNaviCallback != null && this.naviCallbacks.size() != 0
                && this.naviCallbacks.indexOf(tencentNaviCallback) != -1) {
            this.naviCallbacks.remove(tencentNaviCallback);
            if (this.naviViewHub != null) {
                this.naviViewHub.setCallbacks(this.naviCallbacks);
            }
        }
    }

    public void setInternalTtsEnabled(boolean z) {
        // Read by each handleVoiceBroadcast call, so a change takes effect on the next prompt.
        this.internalTtsEnabled = z;
    }

    public void setIsDefaultRes(boolean z) {
        // Stored and posted to the hub at once if one exists.
        this.defaultRes = z;
        if (this.naviViewHub != null) {
            this.naviViewHub.postResChange(z);
        }
    }

    public void setNaviAdapter(TencentNaviAdapter tencentNaviAdapter) {
        this.naviAdapter = tencentNaviAdapter;
    }

    @Deprecated
    public void setNaviCallback(TencentNaviCallback tencentNaviCallback) {
        // Null clears every registered callback; a non-null callback is added next to existing
        // ones rather than replacing them.
        if (tencentNaviCallback == null) {
            clearCallbacks();
        } else {
            addTencentNaviCallback(tencentNaviCallback);
        }
    }

    public void setUseExtraLocationData(boolean z) {
        // Ignored while navigating, so the location source cannot switch in the middle of a
        // session.
        if (!isNavigating()) {
            this.useExtraLocation = z;
        }
    }

    /**
     * Entry point for external or simulated positions, which the observer rejects in those modes;
     * the error code and reason are only logged.
     */
    protected void updateLocation(GpsLocation gpsLocation, int i, String str) {
        String gpsLocation2;
        StringBuilder append = new StringBuilder().append("updateLocation:");
        if (gpsLocation != null) {
            gpsLocation2 = gpsLocation.toString();
        } else {
            gpsLocation2 = "null";
        }
        TLog.i("[navisdk_carnavi]", 1,
                append.append(gpsLocation2).append(";err:").append(i).append(";reason:").append(str).toString());
        // Without a tracker the position is logged but otherwise dropped.
        if (this.routeTracker != null) {
            this.routeTracker.handleLocation(NavLocation.fromGpsLocation(gpsLocation));
            this.matchedLocation = this.routeTracker.getLocation();
        }
    }

    protected void setMatchLocationInfo(MatchLocationInfo matchLocationInfo) {
        // Holds the latest match info pushed through the location observer.
        this.matchLocationInfo = matchLocationInfo;
    }

    @Override
    public void onMatchLocation(NavLocation navLocation) {
        // Matched positions are sent back to the adapter only while navigating; otherwise an error
        // is logged.
        if (!isNavigating()) {
            TLog.e("[navisdk_carnavi]", 1, "location in illegal status!!!");
        } else if (this.geoLocationAdapter != null) {
            this.geoLocationAdapter.updateMatchLocation(NavLocation.toLocationSignal(navLocation));
        }
    }

    public RouteData getRouteData() {
        // Built from currentRoute, which changes on changeRouteInternal and is null after
        // stopNavigation.
        return NaviUtil.toRouteData(this.currentRoute);
    }

    protected Boolean startNavigation(byte[] bArr, ArrayList<String> arrayList, int i, boolean z,
            int i2) throws Exception {
        // Route list must be non-empty and index in range, otherwise an exception is thrown; with
        // three routes, index 3 throws ArrayIndexOutOfBoundsException. An active session returns
        // false.
        int i3 = 0;
        NaviEnvironment.init(this.context);
        TLog.i("[navisdk_carnavi]", 1, "start navigation index:" + i + ", simulate: " + z);
        if (this.routeWrappers == null || this.routeWrappers.size() == 0) {
            throw new RuntimeException("mNaviRouteList must be initialized!");
        } else if (i < 0 || i >= this.routeWrappers.size()) {
            throw new ArrayIndexOutOfBoundsException("Invalid Index!!!");
        } else if (isNavigating()) {
            TLog.e("[navisdk_carnavi]", 1, "start navigation illegal status!!!");
            return Boolean.valueOf(false);
        } else {
            this.routeWrappers.get(i);
            ArrayList<Route> naviRoutes = getNaviRoutes();
            this.simulating = z;
            Route route = naviRoutes.get(i);
            this.arrived = false;
            // The hub is synced before prepareNavigation so the subclass step and the posts below
            // find it.
            syncNaviHelper();
            this.startRoute = route;
            this.currentRoute = route;
            prepareNavigation();
            startLocationUpdates();
            // The route session starts with reason 1 only when both it and the adapter exist.
            if (!(this.naviRouteSession == null || this.geoLocationAdapter == null)) {
                this.naviRouteSession.getSession().setLocationHandler(this.geoLocationAdapter.getGeoLocationHandler());
                this.naviRouteSession.getSession().startRoute(route, 1);
            }
            if (this.naviViewHub != null) {
                this.naviViewHub.postStartNavi();
                this.naviViewHub.postCurrentRoute(getRouteData());
                this.naviViewHub.postRouteUpdate(naviRoutes, route.getRouteId());
            }
            // Built once per session for real drives only and stopped in stopNavigation.
            if (needsSpeedMonitor() && this.speedMonitor == null && !z) {
                this.speedMonitor = new NaviSpeedMonitor(this.context, new NaviSpeedListener());
                this.speedMonitor.start();
            }
            if (z) {
                i3 = 1;
            }
            // Tracker mode is 1 for a simulated drive and 0 otherwise.
            this.routeTracker = new LocationController(i3);
            this.routeTracker.setRoute(route);
            this.routeTracker.start(this);
            this.walkedDistance.set(0);
            // Set only after the tracker has started, so until here isNavigating is still false.
            this.navStatus = 1;
            // Seeds the adapter with the route's first point once the tracker is running.
            pushFakeLocation(route);
            return Boolean.valueOf(true);
        }
    }

    @Override
    public void onGpsRssi(int i) {
        // RSSI values are forwarded unchanged when a hub exists.
        if (this.naviViewHub != null) {
            this.naviViewHub.postGpsRssi(i);
        }
    }

    @Override
    public void onGpsStatusChanged(int i) {
    }

    @Override
    public void onGpsStrong() {
        if (this.naviViewHub != null) {
            this.naviViewHub.postGpsStatus(true);
            this.naviViewHub.postGpsStrong();
            showNaviTip(4, "手机GPS信号已恢复");
        }
    }

    protected void removeNaviListener(TencentNaviListener tencentNaviListener) {
        // Only a listener already in the list is removed; the hub then gets the updated list.
        if (tencentNaviListener != null && this.naviListeners.indexOf(tencentNaviListener) != -1) {
            this.naviListeners.remove(tencentNaviListener);
            if (this.naviViewHub != null) {
                this.naviViewHub.setListeners(this.naviListeners);
            }
        }
    }

    /**
     * Removes the view from the hub, releases it if it is a map view, and sets the list to null
     * once the last view is gone.
     */
    private void detachNaviView(INaviView iNaviView) {
        if (iNaviView != null) {
            if (this.naviViewHub != null) {
                this.naviViewHub.removeView(iNaviView);
            }
            if (iNaviView instanceof NaviMapView) {
                ((NaviMapView) iNaviView).release();
            }
            if (this.naviViews != null) {
                this.naviViews.remove(iNaviView);
                if (this.naviViews.isEmpty()) {
                    this.naviViews = null;
                }
            }
        }
    }

    /**
     * Returns true when the prompt counts as handled, including when it is skipped for no hub, a
     * null request, empty text or arrival; false means it was not played.
     */
    private boolean handleVoiceBroadcast(NaviTtsRequest naviTtsRequest) {
        if (this.naviViewHub == null) {
            return true;
        }
        if (naviTtsRequest == null) {
            return true;
        }
        String str = naviTtsRequest.text;
        if (StringUtil2.isEmpty(str) || this.arrived) {
            return true;
        }
        // The marker is replaced by a full-width comma before the text is spoken.
        if (!StringUtil2.isEmpty(str) && str.contains("[p0]")) {
            str = str.replace("[p0]", "，");
        }
        int i = naviTtsRequest.type;
        String str2 = null;
        int voiceType = 0;
        // Only request type 1 gets voice type 1 and a bundled asset path; other types keep voice
        // type 0 and no asset.
        if (i == 1) {
            voiceType = 1;
            str2 = new StringBuilder().append("tencentmap/navisdk/").append("nav_start.wav").toString();
        }
        NaviTts naviTts = new NaviTts();
        naviTts.setText(str);
        naviTts.setAssetPath(str2);
        naviTts.setPriority(naviTtsRequest.priority);
        naviTts.setVoiceType(voiceType);
        // With internal TTS a prompt is dropped with false while the player is busy; when played,
        // the adapter or hub is also told, but its answer is ignored.
        if (this.internalTtsEnabled) {
            if (VoicePlayer.isPlaying()) {
                TLog.i("[navisdk_carnavi]", 1, "当前在播，本次没有播报:" + str);
                return false;
            } else {
                TLog.i("[navisdk_carnavi]", 1, "语音播报:" + str);
                VoicePlayer.play(naviTts, this.context, false);
                if (this.naviAdapter != null) {
                    this.naviAdapter.getVoiceBroadState(naviTts);
                } else {
                    this.naviViewHub.dispatchVoiceBroadcast(naviTts);
                }
                return true;
            }
        }
        // Otherwise the adapter, if set, decides, else the hub; any non-zero answer counts as
        // played.
        boolean voiceBroadState = this.naviAdapter != null ? this.naviAdapter.getVoiceBroadState(naviTts) != 0 : this.naviViewHub.dispatchVoiceBroadcast(naviTts) != 0;
        TLog.i("[navisdk_carnavi]", 1, "播放文本:" + str + ", 外部是否播报:" + voiceBroadState);
        return voiceBroadState;
    }

    protected void changeRoute(byte[] bArr, ArrayList<String> arrayList, List<Route> list, int i,
            boolean z) {
        // Passes false for the final flag.
        changeRouteInternal(bArr, arrayList, list, i, z, false);
    }

    protected void changeRouteInternal(byte[] bArr, ArrayList<String> arrayList, List<Route> list, int i,
            boolean z, boolean z2) {
        int i2 = 2;
        Log.d("changeRoute", "当前id " + list.get(i).getRouteId());
        Route route = list.get(i);
        // A route needs at least two points; with fewer the change is refused before the status
        // check.
        if (route == null || route.points == null || route.points.size() < 2) {
            TLog.e("[navisdk_carnavi]", 1, "change route params error!!!");
            return;
        }
        if (!isNavigating()) {
            TLog.e("[navisdk_carnavi]", 1, "change route illegal status!!!");
        } else {
            this.arrived = false;
            // Tells views tied to the old route id to change and hide its enlarged image and lane
            // guide before currentRoute is swapped.
            if (!(this.naviViewHub == null || this.currentRoute == null)) {
                String routeId = this.currentRoute.getRouteId();
                this.naviViewHub.postViewChange(routeId);
                this.naviViewHub.postHideEnlarged(routeId);
                this.naviViewHub.postHideGuidedLane(routeId);
                this.naviViewHub.postViewChange(routeId);
                this.naviViewHub.postViewChange(routeId);
            }
            // The old snapped point no longer applies, so getAttachedPointIndex returns 0 until a
            // new one arrives.
            this.attachedPoint = null;
            this.currentRoute = route;
            if (this.routePicture != null) {
                this.routePicture.prefetch(route, 0);
            }
            // Puts an off-route status 2 back to 1.
            this.navStatus = 1;
            // Session reason is 5 when z is true, else 6 when the route carries a hint, else 2.
            if (z) {
                i2 = 5;
            } else if (route.withRouteHint) {
                i2 = 6;
            }
            if (!(this.naviRouteSession == null || this.geoLocationAdapter == null)) {
                this.naviRouteSession.getSession().setLocationHandler(this.geoLocationAdapter.getGeoLocationHandler());
                this.naviRouteSession.getSession().startRoute(this.currentRoute, i2);
            }
            if (this.naviViewHub != null) {
                this.naviViewHub.postRouteUpdate(list, this.currentRoute.getRouteId());
            }
            // The tracker is stopped, pointed at the new route and restarted; startRoute keeps the
            // route navigation began on.
            if (this.routeTracker != null) {
                this.routeTracker.stop();
                this.routeTracker.setRoute(route);
                this.routeTracker.start(this);
            }
        }
    }

    protected ArrayList<Route> getNaviRoutes() {
        // Returns a new list in routeWrappers order, so index i matches routeWrappers.get(i);
        // routeWrappers must be non-null.
        ArrayList<Route> arrayList = new ArrayList<>(5);
        for (RouteWrapper naviRoute : this.routeWrappers) {
            arrayList.add(naviRoute.route);
        }
        return arrayList;
    }

    protected void reportRouteEvent(String str, int i, String str2) {
        // Dropped when no tracker exists, before start or after stop.
        if (this.routeTracker != null) {
            this.routeTracker.onStatusChanged(str, i, str2);
        }
    }

    protected void showNaviTip(int i, String str) {
        // Tips are dropped silently when no hub exists.
        if (this.naviViewHub != null) {
            this.naviViewHub.postRouteInfo(i, str);
        }
    }

    @Override
    public void onInvalidLocation(NavLocation navLocation) {
        AttachedLocation attachedLocation = new AttachedLocation();
        // The time is divided by 1000 and truncated, so 12345 becomes 12, unlike toGpsLocation
        // which copies it unscaled.
        attachedLocation.setTime((long) (navLocation.getTime() / 1000.0));
        attachedLocation.setLongitude(navLocation.getLongitude2());
        attachedLocation.setLatitude(navLocation.getLatitude2());
        attachedLocation.setAltitude(navLocation.getAltitude2());
        attachedLocation.setAccuracy(navLocation.getAccuracy2());
        attachedLocation.setProvider(navLocation.getProvider());
        attachedLocation.setDirection((float) navLocation.getDirection2());
        attachedLocation.setVelocity(navLocation.getSpeed2());
        attachedLocation.setValid(false);
        TLog.d("[navisdk_carnavi]", 1, "onGetInvalidLocation:" + attachedLocation.toString());
        if (this.naviViewHub != null) {
            this.naviViewHub.postAttachedLocation(attachedLocation);
        }
    }

    @Override
    public void onEnableState(boolean z) {
        // Forwarded unchanged when a hub exists.
        if (this.naviViewHub != null) {
            this.naviViewHub.postEnablestate(z);
        }
    }

    @Override
    public void onGpsSignalChanged(int i) {
        if (this.naviViewHub != null) {
            // Values below 3 show tip type 2, all others tip type 3; nothing is shown without a
            // hub.
            if (i < 3) {
                showNaviTip(2, "手机GPS信号弱，位置更新可能不及时");
            } else {
                showNaviTip(3, "手机GPS信号弱，请谨慎驾驶");
            }
        }
    }

    @Override
    public boolean onVoiceBroadcast(NaviTtsRequest naviTtsRequest) {
        // The engine receives the handled flag from handleVoiceBroadcast.
        return handleVoiceBroadcast(naviTtsRequest);
    }

    @Override
    public void onNaviEvent() {
    }

    @Override
    public void onNavParams(NavParams navParams) {
    }

    protected String getProviderName() {
        // Returns null here; subclasses may override it.
        return null;
    }

    protected int getAttachedPointIndex() {
        // Returns 0 before any snapped point and after changeRouteInternal or stopNavigation
        // cleared it.
        return this.attachedPoint != null ? this.attachedPoint.prePointIndex : 0;
    }

    @Override
    public void onAttachedPoint(NavAttachedPoint navAttachedPoint, AttachedEventPoint attachedEventPoint) {
        // Ignored after stopNavigation; the point itself is posted only when a current route
        // exists, but the derived location goes out whenever a hub exists.
        if (this.navStatus != 3) {
            if (!(this.naviViewHub == null || this.currentRoute == null)) {
                this.naviViewHub.postAttachedPoint(navAttachedPoint);
            }
            // Stored so getAttachedPointIndex can report the index before the snapped point.
            this.attachedPoint = navAttachedPoint;
            AttachedLocation location = NaviUtil.toAttachedLocation(navAttachedPoint);
            if (this.naviViewHub != null) {
                this.naviViewHub.postAttachedLocation(location);
            }
            StringBuilder append = new StringBuilder().append("onUpdAtt:");
            String str = (location == null) ? "null" : location.toString();
            TLog.i("[navisdk_carnavi]", 1, append.append(str).toString());
            // Recording happens only for upload policy 1, the default.
            if (this.uploadPolicy == 1) {
                UploadPercentor.recordLocation(location);
            }
        }
    }

    protected Route findRouteById(String str) {
        // Linear search by id, returning null when none matches; each wrapper's id must be
        // non-null for equals to run.
        for (int i = 0; i < this.routeWrappers.size(); i++) {
            RouteWrapper naviRoute = this.routeWrappers.get(i);
            if (naviRoute.getRouteId().equals(str)) {
                return naviRoute.route;
            }
        }
        return null;
    }

    /**
     * Turns one batch of traffic events into per-route statuses and posts the current route's as
     * the main status and the rest as backups.
     */
    protected void refreshTraffic(TrafficBatchRsp trafficBatchRsp) {
        if (trafficBatchRsp != null) {
            ArrayList<TrafficRefreshItem> arrayList = trafficBatchRsp.trafficRefreshItems;
            if (arrayList != null) {
                ArrayList<RouteTrafficStatus> arrayList2 = new ArrayList();
                int i = 0;
                int i2 = 0;
                while (i2 < arrayList.size()) {
                    TrafficRefreshItem trafficRefreshItem = arrayList.get(i2);
                    // A null item, unknown route, non-positive built distance or null currentRoute
                    // ends the whole refresh at once, so no status from the batch is posted.
                    if (trafficRefreshItem == null) {
                        return;
                    }
                    Route findRouteById = findRouteById(trafficRefreshItem.routeID);
                    if (findRouteById == null) {
                        return;
                    }
                    ArrayList arrayList3 = new ArrayList();
                    ArrayList<LatLng> arrayList4 = new ArrayList<>();
                    ArrayList<Integer> arrayList5 = new ArrayList<>();
                    ArrayList<Integer> arrayList6 = new ArrayList<>();
                    // build fills the item, point, color and index lists and returns the route
                    // distance used as the total.
                    int build = TrafficItemBuilder.build(findRouteById.points, trafficRefreshItem.trafficEvents,
                            arrayList3, arrayList4, arrayList5, arrayList6);
                    if (arrayList3.size() > 0) {
                        // Copied before the walked segment is prepended, so pushTrafficToView
                        // later shows the route without that leading item.
                        findRouteById.updateTrafficItems = new ArrayList(arrayList3);
                    }
                    if (build <= 0) {
                        return;
                    }
                    int i3 = this.walkedDistance.get();
                    if (i3 > 0) {
                        // The driven distance is added to the total; with 1200 driven and 8000
                        // built, the total becomes 9200.
                        build += i3;
                        TrafficItem trafficItem = new TrafficItem();
                        trafficItem.setTraffic(3);
                        trafficItem.setDistance(i3);
                        trafficItem.setFromIndex(-1);
                        trafficItem.setToIndex(0);
                        arrayList3.add(0, trafficItem);
                    }
                    RouteTrafficStatus routeTrafficStatus = new RouteTrafficStatus();
                    routeTrafficStatus.setRouteId(trafficRefreshItem.routeID);
                    routeTrafficStatus.setTotalDistance(build);
                    routeTrafficStatus.setLeftDistance(findRouteById.remainingDistance);
                    routeTrafficStatus.setPoints(arrayList4);
                    routeTrafficStatus.setTrafficItems(arrayList3);
                    routeTrafficStatus.setPolylineColors(arrayList5);
                    routeTrafficStatus.setPolylineIndexs(arrayList6);
                    arrayList2.add(routeTrafficStatus);
                    fixTrafficItemEnd(arrayList3, arrayList4);
                    if (this.currentRoute == null) {
                        return;
                    }
                    // Each item that reaches this point adds exactly one status, so i2 is also
                    // that status's position in arrayList2.
                    if (trafficRefreshItem.routeID.equals(this.currentRoute.getRouteId())) {
                        i = i2;
                    }
                    i2++;
                }
                if (!arrayList2.isEmpty()) {
                    RouteTrafficStatus routeTrafficStatus2;
                    // i starts at 0, so unless the current route's id matches a later item, the
                    // first status in the batch is the one removed and posted as current.
                    if (this.naviViewHub != null) {
                        routeTrafficStatus2 = arrayList2.remove(i);
                        this.naviViewHub.postTrafficStatus(routeTrafficStatus2);
                        this.naviViewHub.postBackupTraffic(arrayList2);
                        this.naviViewHub.postTrafficUpdate(routeTrafficStatus2.getRouteId(),
                                routeTrafficStatus2.getTotalDistance(), routeTrafficStatus2.getLeftDistance(),
                                routeTrafficStatus2.getPoints(), routeTrafficStatus2.getTrafficItems(), true);
                    }
                }
            }
        }
    }

    /**
     * Clamps the last item's end index to the last point; with 50 points and a toIndex of 47 it
     * becomes 49. Empty lists, a null last item or null points are left alone.
     */
    private void fixTrafficItemEnd(ArrayList<TrafficItem> arrayList, ArrayList<LatLng> arrayList2) {
        if (arrayList != null && arrayList.size() > 0) {
            TrafficItem trafficItem = arrayList.get(arrayList.size() - 1);
            if (trafficItem != null && arrayList2 != null && trafficItem.getToIndex() != arrayList2.size() - 1) {
                TLog.e("[navisdk_carnavi]", 1, "end: " + trafficItem.getToIndex() + ", p: " + arrayList2.size());
                trafficItem.setToIndex(arrayList2.size() - 1);
            }
        }
    }

    protected GpsLocation toGpsLocation(NavLocation navLocation) {
        // Null in gives null out; otherwise each field is copied, including the fusion provider
        // that AttachedLocation does not carry.
        if (navLocation == null) {
            return null;
        }
        GpsLocation gpsLocation = new GpsLocation();
        gpsLocation.setTime(navLocation.getTime());
        gpsLocation.setLongitude(navLocation.getLongitude2());
        gpsLocation.setLatitude(navLocation.getLatitude2());
        gpsLocation.setAltitude(navLocation.getAltitude2());
        gpsLocation.setAccuracy(navLocation.getAccuracy2());
        gpsLocation.setDirection((float) navLocation.getDirection2());
        gpsLocation.setVelocity(navLocation.getSpeed2());
        gpsLocation.setProvider(navLocation.getProvider());
        gpsLocation.setFusionProvider(navLocation.getFusionProvider());
        return gpsLocation;
    }

    protected void addNaviListener(TencentNaviListener tencentNaviListener) {
        // Same duplicate rule and hub sync as addTencentNaviCallback.
        if (tencentNaviListener != null && this.naviListeners.indexOf(tencentNaviListener) == -1) {
            this.naviListeners.add(tencentNaviListener);
            syncNaviHelper();
        }
    }

    private void attachNaviView(INaviView iNaviView) {
        if (iNaviView != null) {
            // Syncing first guarantees a hub exists before the view is added to it below.
            syncNaviHelper();
            if (this.naviViews == null) {
                this.naviViews = new ArrayList();
            }
            // Initial state is pushed only to a newly added view and only mid-session: map views
            // get the start event and route list, others get backup traffic and then current
            // traffic.
            if (!this.naviViews.contains(iNaviView)) {
                this.naviViews.add(iNaviView);
                if (isNavigating()) {
                    if (iNaviView instanceof NaviMapView) {
                        pushNaviStartToView(iNaviView);
                    } else {
                        pushBackupTrafficToView(iNaviView);
                        pushTrafficToView(iNaviView);
                    }
                }
            }
            // Runs even for a view already in the list, after syncNaviHelper has already re-added
            // the known views.
            if (this.naviViewHub != null) {
                this.naviViewHub.addView(iNaviView);
            }
        }
    }

    // Feeds the route's first point as a synthetic location so matching starts on the route.
    protected void pushFakeLocation(Route route) {
        // Needs a tracker and a route, so it does nothing before startNavigation creates the
        // tracker; a null first point skips it.
        if (this.routeTracker != null && route != null) {
            LatLng latLng = route.points.get(0);
            if (latLng == null) {
                return;
            }
            // Fixed quality, satellite and source values describe a steady fix at rest; the
            // bearing needs the route to hold at least two points.
            LocationSignal startSignal = new LocationSignal() {
                @Override
                public float getAccuracy() {
                    return 5.0f;
                }

                @Override
                public double getAltitude() {
                    return 10.0d;
                }

                @Override
                public float getBearing() {
                    // Heading from the first to the second route point, so the seeded position
                    // faces along the route.
                    return GeoUtil.bearing(latLng, route.points.get(1));
                }

                @Override
                public float getDeltaAngle() {
                    return 0.0f;
                }

                @Override
                public float getDeltaSpeed() {
                    return 0.0f;
                }

                @Override
                public int getGpsAvailable() {
                    return 1;
                }

                @Override
                public float getHdop() {
                    return 0.0f;
                }

                @Override
                public int getInOut() {
                    return 1;
                }

                @Override
                public int getIsEncrypted() {
                    return 1;
                }

                @Override
                public double getMainConfidence() {
                    return 0.0d;
                }

                @Override
                public float getPdop() {
                    return 0.0f;
                }

                @Override
                public double getQuality() {
                    return 0.0d;
                }

                @Override
                public int getSatelliteNum() {
                    return 30;
                }

                @Override
                public int getSourceForRoute() {
                    return 0;
                }

                @Override
                public float getSpeed() {
                    return 0.0f;
                }

                @Override
                public long getTickTime() {
                    return 0;
                }

                @Override
                public double getLatitude() {
                    return latLng.latitude;
                }

                @Override
                public double getLongitude() {
                    return latLng.longitude;
                }

                @Override
                public int getMotion() {
                    return 0;
                }

                @Override
                public int getType() {
                    return 0;
                }

                @Override
                public float getVdop() {
                    return 0.0f;
                }

                @Override
                public long getTimestamp() {
                    // Each call returns the current time, not the moment the signal was built.
                    return System.currentTimeMillis();
                }

                @Override
                public int getYear() {
                    // The Calendar field codes used here and below are YEAR, MONTH, DAY_OF_MONTH,
                    // HOUR_OF_DAY, MINUTE and SECOND in local time.
                    return Calendar.getInstance().get(1);
                }

                @Override
                public int getMonth() {
                    // Calendar months start at 0, so 1 is added to give 1 to 12.
                    return Calendar.getInstance().get(2) + 1;
                }

                @Override
                public int getDay() {
                    return Calendar.getInstance().get(5);
                }

                @Override
                public int getHour() {
                    return Calendar.getInstance().get(11);
                }

                @Override
                public int getMinute() {
                    return Calendar.getInstance().get(12);
                }

                @Override
                public int getSecond() {
                    return Calendar.getInstance().get(13);
                }

                @Override
                public float getDirection() {
                    // Same value as getBearing.
                    return GeoUtil.bearing(latLng, route.points.get(1));
                }
            };
            // The signal goes only to the adapter; the tracker is not fed directly.
            if (this.geoLocationAdapter != null) {
                this.geoLocationAdapter.updateMatchLocation(startSignal);
            }
        }
    }
}
