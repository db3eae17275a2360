/*
 * Connects callers to the guidance engine object held in nativeEngine and turns that engine's
 * callbacks into GuidanceListener events. startNavigation creates a single worker thread, and most
 * public calls post their work to it, so routes, locations, traffic and settings reach the engine
 * in posting order. Each guidance update becomes per-route records, which are copied into the
 * Route objects the route manager returns and turned into navigation data, attached points, backup
 * route points and an enlargement strategy for the main route. Camera, speed-zone, exit, road-name
 * and enlarged-map state stays in fields between callbacks and is read when navigation data is
 * built. startNavigation must run first, because every posting method uses the handler it creates,
 * and some calls block their caller until the worker has run their task.
 */
package app.navi.engine;

import navi.util.BitmapLoader;
import navi.util.NaviUtil;
import navi.util.StringUtil2;
import navi.util.SunTime;

import app.navi.core.data.convert.DataConverter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.map.ama.data.route.BackupRoutePoint;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RoutePassPlace;
import com.tencent.map.ama.data.route.RouteTrafficEvent;
import com.tencent.map.ama.data.route.TrafficBatchRsp;
import com.tencent.map.ama.data.route.TrafficRefreshItem;
import com.tencent.map.ama.navigation.data.car.routeguidance.CallbackCameraPassby;
import com.tencent.map.ama.navigation.data.car.routeguidance.QRouteGuidanceSetTrafficStatusInParam;
import com.tencent.map.ama.navigation.data.car.routeguidance.RouteGuidanceGPSPoint;
import com.tencent.map.ama.navigation.data.car.routeguidance.RouteGuidanceTrafficStatusWithRouteId;
import com.tencent.map.ama.navigation.data.d.a_2;
import com.tencent.map.engine.greentravel.internal.BaseEngine;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.engine.miscellaneous.b;
import com.tencent.map.engine.miscellaneous.c_2;
import com.tencent.map.engine.miscellaneous.f;
import com.tencent.map.engine.miscellaneous.g;
import com.tencent.map.engine.miscellaneous.h;
import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.navi.car.e;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TNKSpeedMonitorStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navigation.guidance.data.CompanionRouteOffCourseInfo;
import com.tencent.map.navigation.guidance.data.ConfuseCrossInfo;
import com.tencent.map.navigation.guidance.data.ExitInfo;
import com.tencent.map.navigation.guidance.data.GuidanceUpdateInfo;
import com.tencent.map.navigation.guidance.data.HighwayInstructionInfo;
import com.tencent.map.navigation.guidance.data.LaneInfo;
import com.tencent.map.navigation.guidance.data.OffCourseInfo;
import com.tencent.map.navigation.guidance.data.OverSpeedInfo;
import com.tencent.map.navigation.guidance.data.PlayTtsInfo;
import com.tencent.map.navigation.guidance.data.RouteCameraInRange;
import com.tencent.map.navigation.guidance.data.RouteCameraRefreshInfo;
import com.tencent.map.navigation.guidance.data.ShowEnlargeMapInfo;
import com.tencent.map.navigation.guidance.data.SpeedLimitZoneInfo;
import com.tencent.map.navigation.guidance.data.SpeedLimitZoneUpdateInfo;
import com.tencent.map.navigation.guidance.data.TrafficJamInfo;
import com.tencent.map.navigation.guidance.data.UpdateCommonEnlargedMapInfo;
import com.tencent.map.navigation.guidance.data.UpdateDynamicEnlargedMapInfo;
import com.tencent.map.navigation.guidance.data.ViaArrivalInfo;
import com.tencent.map.navigation.guidance.param.SetRouteParam;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.pangu.mapbase.RoutePlanVisitor;
import com.tencent.pangu.mapbase.RouteUpdateVisitor;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;
import com.tencent.pangu.mapbase.common.PosPoint;
import com.tencent.pangu.mapbase.common.RoutePos;
import com.tencent.pangu.mapbase.common.guidance.RouteCameraInfo;
import com.tencent.pangu.mapbase.common.guidance.RouteGuidanceUpdateInfo;
import com.tencent.pangu.mapbase.common.guidance.TrafficLightWaitInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves callers through NaviEngine and receives coded engine callbacks through a(int, byte[],
 * int). BaseEngine's e() runs on every startNavigation call.
 */
public class GuidanceEngine extends BaseEngine implements NaviEngine, com.tencent.map.ama.navigation.data.b {

    /**
     * Every use of the listener is null-checked, so any event raised before setListener, or while
     * it is unset, is dropped without error.
     */
    private GuidanceListener engineListener;
    /**
     * Assigned only inside the task that setRoute posts, so it stays null until that task has run;
     * several handlers return early while it is null.
     */
    private e routeManager;
    private a_2 nativeEngine;
    /**
     * Both listener objects are created by createListeners and must exist before nativeEngine is
     * constructed, because the constructor receives them.
     */
    private a_2.a_3 nativeListener;
    private a_2.b refluxListener;
    /**
     * Null until startNavigation runs and null again after the destroy task runs; any posting
     * method called outside that window throws NullPointerException.
     */
    private Handler workHandler;
    /**
     * Set to true again in initNativeEngine and passed with the enabled flag in
     * setRouteUpdateEnabled.
     */
    private boolean initialized = true;

    private String exitName;
    private String currentRoadName;
    /**
     * Set and cleared by the over-speeding show and hide callbacks, then copied into every
     * NavigationData that buildNavigationData produces.
     */
    private boolean speedingReminder;
    /**
     * Stays -1 until the first speed-limit callback. Unlike the per-route fields, resetRouteState
     * does not clear it, so a new route keeps the last value.
     */
    private int limitSpeed = -1;
    /**
     * Holds the last parallel-road status sent to the listener, so updateParallelRoad can suppress
     * repeats of an equal status.
     */
    private ParallelRoadStatus parallelRoadStatus;
    /**
     * Only the main route's guidance record updates this value; backup routes never change it.
     */
    private float currentSpeed;
    /**
     * Speed-zone state: setSpeedLimitZone records the end index, updateSpeedMonitor fills the
     * status while an end index exists, and buildNavigationData clears both once the route passes
     * that end.
     */
    private TNKSpeedMonitorStatus speedMonitorStatus;
    private int speedLimitEndIndex = -1;
    /**
     * Point index of the last pass place reported through onPassedWayPoint, or -1 if none has been
     * reported. buildWayPointInfos leaves out pass places at or before it.
     */
    private int passedWayPointIndex = -1;

    /**
     * Latest full camera list from onResetRouteCameraList. The list is replaced whole, so each
     * item's position matches the index that later hide and enlarge callbacks use.
     */
    private ArrayList<b> cameraItems = new ArrayList<b>();
    /**
     * Camera groups currently shown. updateCameras and removeCameras replace it with a new list
     * rather than changing it in place.
     */
    private ArrayList<c_2> cameraList = new ArrayList<c_2>();
    /**
     * Passed to RouteUpdateVisitor.parse with every traffic batch; no code in this class changes
     * it from 0.
     */
    private int bufferedCount = 0;
    /**
     * Enlarged-map tips and distances, set when a map is shown and read into each NavigationData.
     */
    private final EnlargedMapState enlargedMapState = new EnlargedMapState();

    public GuidanceEngine(Context ctx) {
    }

    /**
     * Runs at the start of every setRoute task. It clears speed, camera-group, speed-zone, exit
     * and way-point state, but it leaves limitSpeed, currentRoadName, cameraItems and
     * parallelRoadStatus as they were.
     */
    private void resetRouteState() {
        currentSpeed = 0;
        speedingReminder = false;
        cameraList.clear();
        speedMonitorStatus = null;
        speedLimitEndIndex = -1;
        clearExitInfo();
        passedWayPointIndex = -1;
    }

    private void hideGuidedLane() {
        if (engineListener != null) {
            engineListener.onHideGuidedLane();
        }
    }

    private void clearExitInfo() {
        exitName = null;
    }

    /**
     * Besides telling the listener, this drops any active speed-zone state, so the speed monitor
     * is not carried onto whatever route follows the deviation.
     */
    private void handleOffRoute() {
        if (engineListener != null) {
            engineListener.onOffRoute();
        }
        if (speedMonitorStatus != null) {
            speedMonitorStatus = null;
            speedLimitEndIndex = -1;
        }
    }

    /**
     * Runs on the worker thread as the first task startNavigation posts. The listeners have to be
     * built before the engine object because its constructor takes them.
     */
    private void initNativeEngine() {
        initialized = true;

        createListeners();

        nativeEngine = new a_2(nativeListener, refluxListener);
    }

    @Override
    public void startNavigation(String routeId, NaviEventListener navEngineListener) {
        super.e();
        // One HandlerThread serves all posted work. Tasks run one at a time in posting order, so
        // initNativeEngine, posted below, finishes before any task posted later.
        HandlerThread handlerThread = new HandlerThread("NavEngine");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());

        // The listener is set on the caller's thread before the init task is posted, so callbacks
        // raised once the engine exists already find it.
        setListener(navEngineListener);

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                initNativeEngine();
            }
        });
    }

    @Override
    public void setRouteUpdateEnabled(final boolean enabled) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeEngine.a(initialized, enabled);
            }
        });
    }

    /**
     * A null match is ignored, so only real matches reach the engine.
     */
    private void feedMatchedLocation(MatchLocationInfo matchLocationInfo, int coordFlag) {
        if (matchLocationInfo == null) {
            return;
        }
        nativeEngine.a(matchLocationInfo, coordFlag);
    }

    /**
     * Shared handshake for the blocking calls: the caller sets it true, posts a task that clears
     * it, and spins until it sees false. Volatile makes the worker's write visible to the spinning
     * thread. These calls must not run on the worker thread itself, because the task could never
     * start while the loop holds that thread.
     */
    volatile boolean waiting = true;

    private void hideTrafficEvent() {
        if (engineListener != null) {
            engineListener.onTrafficEventHide();
        }
    }

    /**
     * A null or empty name, or one equal to "no", is stored as the fallback road-name string.
     * buildNavigationData applies the same fallback when the field is still empty.
     */
    private void setCurrentRoadName(String currentRoadName) {
        if (currentRoadName == null || StringUtil2.isEmpty(currentRoadName) || currentRoadName.compareTo("no") == 0) {
            this.currentRoadName = "无名路";
        } else {
            this.currentRoadName = currentRoadName;
        }
    }

    @Override
    public void resumeNavigation() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeEngine.c();
            }
        });
    }

    private void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    @Override
    public void stopNavigation() {
        waiting = true;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (routeManager != null) {
                    routeManager.a_8();
                    nativeEngine.a();
                }
                waiting = false;
            }
        });
        while (waiting) {
        }
    }

    @Override
    public void switchRoute(final String routeId) {
        waiting = true;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                Route currentRoute = routeManager.a();
                Route targetRoute = routeManager.a(routeId);
                if (currentRoute != null && targetRoute != null && currentRoute != targetRoute) {
                    // Speed-zone and camera-group state belong to the old route, so they are
                    // cleared before the switch.
                    speedMonitorStatus = null;
                    speedLimitEndIndex = -1;
                    cameraList.clear();
                    int currentRemainingTime = currentRoute.remainingTime;
                    int targetRemainingTime = targetRoute.remainingTime;
                    // The engine is switched only when routeManager.a_9 accepts the route id; if
                    // it is refused, the cleared state stays cleared.
                    if (routeManager.a_9(routeId)) {
                        nativeEngine.a(routeId);
                        reset();
                    }
                }
                // Cleared on every path, including the no-op ones, so the spinning caller is
                // always released.
                waiting = false;
            }
        });
        while (waiting) {
        }
    }

    private void reset() {

    }

    /**
     * Builds the two listener objects handed to the engine constructor. refluxListener forwards
     * non-null reflux data. nativeListener maps each engine callback onto the private handlers of
     * this class, which update fields and notify engineListener.
     */
    private void createListeners() {
        refluxListener = new a_2.b() {
            @Override
            public void onRefluxDataSave(byte[] refluxData) {
                if (refluxData == null) {
                    return;
                }
                if (engineListener != null) {
                    engineListener.onRefluxData(refluxData);
                }
            }

            @Override
            protected void nativeNew() {
                super.nativeNew();
                TLog.d("[drive_engine]", 1, "engine native new");
            }

            @Override
            protected void nativeDelete() {
                super.nativeDelete();
                TLog.d("[drive_engine]", 1, "engine native delete");
            }
        };

        nativeListener = new a_2.a_3() {
            @Override
            public void onArrivalDestination() {
                notifyArrivedDestination();
            }

            @Override
            public void onSegmentUpdate(GuidanceUpdateInfo info) {
                // The update is first turned into per-route records keyed by route id, then
                // applied to each known route together with the raw position.
                Map<String, f> guidances = buildGuidanceMap(info);
                dispatchGuidance(guidances, info.originPos);
            }

            @Override
            public boolean onTTSPlay(PlayTtsInfo playTtsInfo) {
                return onTtsPlay(playTtsInfo);
            }

            @Override
            public void onHighwayInstructionUpdate(ArrayList<HighwayInstructionInfo> highwayInstructionList) {
                // convertHighwayInfo returns null when no entry has type 1, so the listener then
                // receives the same null that a hide sends.
                g laneGuideInfo = convertHighwayInfo(highwayInstructionList);
                notifyHighway(laneGuideInfo);
            }

            @Override
            public void onHighwayInstructionHide() {
                notifyHighway(null);
            }

            @Override
            public boolean onLaneGuideShow(LaneInfo laneInfo) {
                return showLaneGuide(laneInfo);
            }

            @Override
            public void onConfuseCrossShow(ArrayList<ConfuseCrossInfo> confuseCrossInfoList) {
            }

            @Override
            public void onExitInfoShow(ExitInfo exitInfo) {
                // The exit name is only stored here and reaches the listener through the next
                // NavigationData.
                setExitInfo(exitInfo);
            }

            @Override
            public void onExitInfoHide() {
                clearExitInfo();
            }

            @Override
            public void onCurrentRoadNameUpdate(String roadName) {
                setCurrentRoadName(roadName);
            }

            @Override
            public void onRoadSpeedLimitChanged(int limitSpeed) {
                setLimitSpeed(limitSpeed);
            }

            @Override
            public void onRoadOverSpeedingShow(OverSpeedInfo overSpeedInfo) {
                TLog.i("[drive_engine]", 1, "SpeedingShow");
                speedingReminder = true;
            }

            @Override
            public void onRoadOverSpeedingHide() {
                TLog.i("[drive_engine]", 1, "SpeedingHide");
                speedingReminder = false;
            }

            @Override
            public void onResetRouteCameraList(RouteCameraRefreshInfo routeCameraRefreshInfo) {
                // Replacing the whole list keeps the indices in later hide and enlarge callbacks
                // pointing at this refresh.
                cameraItems = convertCameras(routeCameraRefreshInfo);
            }

            @Override
            public void onCameraHide(int[] cameraIndexArray) {
                // Nothing is hidden while no camera group is shown or when the index array is
                // empty.
                if (cameraList.size() == 0) {
                    return;
                }

                if (cameraIndexArray.length == 0) {
                    return;
                }

                ArrayList<b> temp = new ArrayList<>();
                for (int i = 0; i < cameraIndexArray.length; i++) {
                    // A single index outside cameraItems ends the call before removeCameras, so no
                    // camera from this array is removed.
                    if (cameraIndexArray[i] >= cameraItems.size()) {
                        return;
                    }
                    temp.add(cameraItems.get(cameraIndexArray[i]));
                }

                removeCameras(temp);

            }

            @Override
            public void onCameraEnlarge(ArrayList<RouteCameraInRange> items) {
                // A null result, meaning an empty input or an index outside cameraItems, leaves
                // the shown camera groups unchanged.
                ArrayList<b> cameraItems = getEnlargedCameras(items);
                if (cameraItems == null) {
                    return;
                }
                updateCameras(cameraItems);
            }

            @Override
            public void onSpeedZoneCameraShow(SpeedLimitZoneInfo speedLimitZoneInfo) {
                setSpeedLimitZone(speedLimitZoneInfo);
            }

            @Override
            public void onSpeedZoneUpdate(SpeedLimitZoneUpdateInfo speedLimitZoneUpdateInfo) {
                updateSpeedMonitor(speedLimitZoneUpdateInfo);
            }

            @Override
            public boolean onTrafficEventUpdate(TrafficJamInfo trafficJamInfo) {
                return showTrafficJam(trafficJamInfo);
            }

            @Override
            public void onTrafficEventHide() {
                hideTrafficEvent();
            }

            @Override
            public boolean onEnlargeMapShow(ShowEnlargeMapInfo showEnlargeMapInfo) {
                return showEnlargedMap(showEnlargeMapInfo);
            }

            @Override
            public boolean onEnlargeMapHide() {
                return hideEnlargedMap();
            }

            @Override
            public void onUpdateCommonEnlargedMap(UpdateCommonEnlargedMapInfo updateCommonEnlargedMapInfo) {
                // Only the remaining distance changes here; the total stays as showEnlargedMap set
                // it, so consumers can compare remaining against total.
                enlargedMapState.nextMapRemainingDistance = updateCommonEnlargedMapInfo.disToMap;
            }

            @Override
            public boolean onDynamicEnlargedMapUpdate(UpdateDynamicEnlargedMapInfo updateDynamicEnlargedMapInfo) {
                return true;
            }

            @Override
            public void onLaneGuideHide() {
                hideGuidedLane();
            }

            @Override
            public void onOffCourse(OffCourseInfo offCourseInfo) {
                handleOffRoute();
            }

            @Override
            public void onArrivalVia(ViaArrivalInfo viaArrivalInfo) {
                onViaArrival(viaArrivalInfo);
            }

            @Override
            protected void nativeNew() {
                super.nativeNew();
                TLog.d("[drive_engine]", 1, "engine native new");
            }

            @Override
            protected void nativeDelete() {
                super.nativeDelete();
                TLog.d("[drive_engine]", 1, "engine native delete");
            }

            @Override
            public void onSmartLocStatusUpdate(int action) {
                onSmartLocTrigger(action);
            }

            @Override
            public void onCompanionRouteOffCourse(CompanionRouteOffCourseInfo info) {
                TLog.d("morgan", 1, "onCompanionRouteOffCourse..." + Thread.currentThread());
                String currentRouteId = info.currentRouteId;
                ArrayList<String> forbiddenRouteIds = info.deletedRouteIds;
                // The deleted route ids from the engine are passed on as the forbidden list; the
                // outcome decides between a divergence event and off-route handling.
                handlePassDivergence(currentRouteId, forbiddenRouteIds);
            }
        };
    }

    @Override
    public void destroy() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeEngine.b();
                nativeEngine = null;
                workHandler.removeCallbacksAndMessages(null);
                workHandler.getLooper().quit();
                workHandler = null;
            }
        });
    }

    @Override
    public boolean a(int type, byte[] dataID, int strlen) {
        if (engineListener == null) {
            return true;
        }

        switch (type) {
            case 19:// 电子眼
                try {
                    if (strlen > 0 && dataID != null) {
                        CallbackCameraPassby callbackCameraPassby = new CallbackCameraPassby();
                        engineListener.onCameraPassby(callbackCameraPassby.gps_speed);
                    }
                } catch (Exception e) {
                    TLog.e("[drive_engine]", 2, "engine callback", e);
                }
                break;
            case 20:
                try {
                    engineListener.onHideGuidedLane();
                    engineListener.onHideEnlargedIntersection();
                } catch (Exception e) {
                    TLog.e("[drive_engine]", 2, "engine callback", e);
                }
                break;
            case 55:
                try {
                    // If the night-mode check throws, control falls through to the final return,
                    // so the callback receives true.
                    return SunTime.isNightMode();
                } catch (Exception e) {
                    TLog.e("[drive_engine]", 2, "engine callback", e);
                }
                break;
            case 62:
                try {
                    reset();
                } catch (Exception e) {
                    TLog.e("[drive_engine]", 2, "engine callback", e);
                }
                break;
            case 888:
                try {
                    onRefluxData(dataID, strlen);
                } catch (Exception e) {
                    TLog.e("[drive_engine]", 2, "engine callback", e);
                }
                break;
            case 999:
                try {
                    onInertialLocation(dataID, strlen);
                } catch (Exception e) {
                    TLog.e("[drive_engine]", 2, "engine callback", e);
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Input that is null or has a non-positive length is ignored. The converted point is logged
     * and passed on even when the conversion yields null.
     */
    private void onInertialLocation(byte[] dataID, int strlen) {
        if (strlen > 0 && dataID != null) {
            RouteGuidanceGPSPoint routeGuidanceGPSPoint = new RouteGuidanceGPSPoint();
            routeGuidanceGPSPoint.source = 1;
            com.tencent.map.engine.miscellaneous.e inertialLocation = DataConverter.convertGps(routeGuidanceGPSPoint);
            TLog.e("[drive_engine]", 1, "onInertialLocation:" + (inertialLocation != null ? inertialLocation.toString() : "null"));
            if (engineListener != null) {
                engineListener.onInertialLocation(inertialLocation);
            }
        }
    }

    /**
     * Only the two action codes checked below reach the listener; any other code is just logged.
     */
    private void onSmartLocTrigger(int action) {
        TLog.i("[drive_engine]", 1, "ACTION_SMARTLOC_TRIGGER:" + action);
        if (engineListener == null) {
            return;
        }

        if (action == 10001) {
            engineListener.onSmartLocOn();
        } else if (action == 10002) {
            engineListener.onSmartLocOff();
        }
    }

    @Override
    public void setListener(NaviEventListener listener) {
        this.engineListener = (GuidanceListener) listener;
    }

    /**
     * Returns true only for a congested stretch lying ahead and before the next intersection.
     * Example: pointIndex 10, next intersection 50, items [0-12 traffic 1], [12-20 traffic 2],
     * [20-30 traffic 4], [30-60 traffic 1]. The run is items 1 to 2, so the end is min(30, 50) =
     * 30, and the distance is measured from point 12 to point 30. If that lies in [50, 2000],
     * points[30] becomes the event point, and the strategy is set when the matched position is
     * within 500 of point 12.
     */
    private boolean checkTrafficJamEnlarge(NavAttachedPoint attachPoint, Route route, float overlookingFor3D, float zoomlevelFor3D) {
        boolean isEnlarged = false;
        // Without a matched point index and an intersection ahead, no stretch can be bounded, so
        // there is no enlargement.
        if (route.pointIndex < 0 || route.nextIntersectionPointIndex <= 0) {
            return false;
        }

        ArrayList<LatLng> points = route.points;
        ArrayList<TrafficItem> trafficItemsList = route.trafficItemsList;
        ArrayList<TrafficItem> updateTrafficItems = route.updateTrafficItems;
        // Refreshed traffic items, when present and non-empty, take the place of the route's
        // original list.
        if (updateTrafficItems != null && updateTrafficItems.size() > 0) {
            trafficItemsList = route.updateTrafficItems;
        }

        int fromIndex = -1;
        int toIndex = -1;
        for (int i = 0; i < trafficItemsList.size(); i++) {
            TrafficItem item = trafficItemsList.get(i);
            // The scan stops at the first item that lies wholly past the next intersection;
            // congestion beyond it is never considered.
            if (item.getToIndex() > route.nextIntersectionPointIndex && item.getFromIndex() >= route.nextIntersectionPointIndex) {
                break;
            }

            // Only traffic values 2 and 4 that end after the current point count. Consecutive
            // matching items extend one run, and the first item that does not match after a run
            // has started ends the scan.
            if (route.pointIndex < item.getToIndex() &&
                    (item.getTraffic() == 2 || item.getTraffic() == 4)) {
                if (fromIndex == -1) {
                    fromIndex = i;
                }
                toIndex = i;
            } else {
                if (fromIndex != -1) {
                    break;
                }
            }
        }

        if (fromIndex >= 0) {
            TrafficItem item = trafficItemsList.get(fromIndex);
            // The run's end is cut at the next intersection so the event point never lies past it.
            int pointIndex = Math.min(trafficItemsList.get(toIndex).getToIndex(), route.nextIntersectionPointIndex);

            // If the run starts ahead, the distance is measured from its first point; if the
            // position is already inside it, the distance is measured from the matched position.
            double dis = route.pointIndex < item.getFromIndex() ?
                    calcRouteDistance(route.points, item.getFromIndex(), points.get(item.getFromIndex()), pointIndex) :
                    calcRouteDistance(route.points, route.pointIndex, route.matchedLatLng, pointIndex);

            // The bounds are in the units that BitmapLoader.calcDistance returns; outside them,
            // the point keeps no event point from this check.
            if (dis >= 50 && dis <= 2000) {
                attachPoint.enlargedEventPoint = route.points.get(pointIndex);
                // An upcoming jam counts only when the start of the jam is within 500 of the
                // matched position; if the position is already inside the jam, it counts at any
                // distance in the window.
                if (route.pointIndex < item.getFromIndex()) {
                    double disAttachedToEventPoint =
                            calcRouteDistance(route.points, route.pointIndex, route.matchedLatLng, item.getFromIndex());
                    if (disAttachedToEventPoint <= 500) {
                        attachPoint.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.TRAFFICJAM_ENLARGED;
                        isEnlarged = true;
                    }
                } else {
                    attachPoint.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.TRAFFICJAM_ENLARGED;
                    isEnlarged = true;
                }

                // The view values are written whenever the distance lies in the window, even when
                // the 500 test fails and false is returned; setEnlargeStrategy then overwrites
                // them with the normal values.
                attachPoint.overlookingFor3D = overlookingFor3D;
                attachPoint.zoomlevelFor3D = zoomlevelFor3D;
            }
        }

        return isEnlarged;
    }

    @Override
    public void setRoute(final e routeManager, final int travelType) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                resetRouteState();
                // travelType 1 maps to navigation type 1, and every other value maps to 10000.
                int navigationType = travelType == 1 ? 1 : 10000;
                GuidanceEngine.this.routeManager = routeManager;

                Route route = GuidanceEngine.this.routeManager.a();
                ArrayList<String> forbiddenRouteIdList = routeManager.b;

                RoutePlanVisitor routePlanVisitor = RoutePlanVisitor.createWithCarRouteRsp(route.rawData, true);
                SetRouteParam setRouteParam = buildSetRouteParam(navigationType, route, forbiddenRouteIdList);
                nativeEngine.a(routePlanVisitor, setRouteParam);
            }
        });
    }

    /**
     * The forbidden id list is attached only when it holds at least one id; a null or empty list
     * leaves the field unset.
     */
    private SetRouteParam buildSetRouteParam(int navigationType, Route route, ArrayList<String> forbiddenRouteIdList) {
        SetRouteParam setRouteParam = new SetRouteParam();
        setRouteParam.routeForWhat = navigationType;
        setRouteParam.selectedRouteId = route.getRouteId();
        setRouteParam.remainTimeMinute = route.time;
        setRouteParam.remainDistance = route.distance;
        if (forbiddenRouteIdList != null && forbiddenRouteIdList.size() > 0) {
            setRouteParam.forbiddenRouteIdList = forbiddenRouteIdList;
        }
        return setRouteParam;
    }

    @Override
    public void onRouteSearched(final RouteSearchResult result) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    return;
                }
                if (routeManager != null) {
                    routeManager.a(result);
                }
                if (engineListener != null) {
                    engineListener.onRoutesSearched(result.routes);
                }
                reset();
            }
        });
    }

    @Override
    public void deleteRoute(final String uid) {
        waiting = true;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (routeManager != null) {
                    routeManager.b(uid);
                }
                waiting = false;
            }
        });
        while (waiting) {
        }
    }

    /**
     * exitInfo must be non-null. The name waits in exitName until the next NavigationData and is
     * cleared by the exit-hide callback and by resetRouteState.
     */
    private void setExitInfo(ExitInfo exitInfo) {
        exitName = exitInfo.nameInfo;
    }

    @Override
    public void setEnlargeEnabled(final boolean b) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag reaches the engine as 1 for enabled and 0 for disabled.
                nativeEngine.a(b ? 1 : 0);
            }
        });
    }

    @Override
    public void updateLocationTime(final long currentTimeMillis) {
        waiting = true;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeEngine.a(currentTimeMillis);
                waiting = false;
            }
        });
        while (waiting) {
        }
    }

    @Override
    public void feedLocationData(final byte[] locationData) {
        // Null or empty data is dropped on the caller's thread and never queued.
        if (locationData == null || locationData.length == 0) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeEngine.a(locationData);
            }
        });
    }

    private void onRefluxData(byte[] dataID, int strlen) {
        // Null data is dropped. Otherwise the whole array goes to the listener, as it does on the
        // refluxListener path.
        if (dataID == null) {
            return;
        }
        if (engineListener != null) {
            engineListener.onRefluxData(dataID);
        }
    }

    /**
     * 显示放大图
     */
    private boolean showEnlargedMap(ShowEnlargeMapInfo showEnlargeMapInfo) {
        if (showEnlargeMapInfo == null || engineListener == null) {
            return false;
        }

        // Tips show only when the display text is non-empty; the text is stored in either case.
        enlargedMapState.showingTips = !TextUtils.isEmpty(showEnlargeMapInfo.displayText);
        enlargedMapState.tipsText = showEnlargeMapInfo.displayText;
        // Total and remaining distances both start at the distance to the map, and
        // onUpdateCommonEnlargedMap then lowers only the remaining one.
        enlargedMapState.nextMapTotalDistance = showEnlargeMapInfo.distanceToMap;
        enlargedMapState.nextMapRemainingDistance = showEnlargeMapInfo.distanceToMap;

        // The return value tells the engine whether the map was shown; it is false only when the
        // info or the listener is missing.
        engineListener.onShowEnlargedMap(showEnlargeMapInfo.segmentIndex, showEnlargeMapInfo.segmentInnerIndex, showEnlargeMapInfo.crossInnerDistance);

        return true;
    }

    /**
     * 隐藏放大图
     */
    private boolean hideEnlargedMap() {
        // Returns true only when a listener got the hide event.
        if (engineListener != null) {
            engineListener.onHideEnlargedIntersection();
            return true;
        }
        return false;
    }

    private boolean showLaneGuide(LaneInfo laneInfo) {
        // True means the lane guide reached a listener, and false means it was dropped.
        if (laneInfo != null && engineListener != null) {
            engineListener.onLaneGuide(laneInfo);
            return true;
        }
        return false;
    }

    @Override
    public void onTrafficBatch(final TrafficBatchRsp trafficBatchRsp) {
        if (trafficBatchRsp == null) {
            return;
        }
        if (routeManager == null) {
            return;
        }
        final ArrayList<TrafficRefreshItem> trafficRefreshItems = trafficBatchRsp.trafficRefreshItems;
        if (trafficRefreshItems == null) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TrafficRefreshItem refreshItem : trafficRefreshItems) {
                }
                // The update goes to the engine before the routes' traffic times change. Both
                // happen in one task, so no guidance task runs between them.
                sendTrafficStatus(trafficRefreshItems, trafficBatchRsp.rawData);
                applyTrafficRefresh(trafficRefreshItems);
            }
        });
    }

    /**
     * A trafficTime of -1 marks a failed refresh: the old time stays, and lastTrafficSuccess is
     * false, so applyTrafficTime stops using it.
     */
    private void applyTrafficRefresh(ArrayList<TrafficRefreshItem> trafficRefreshItems) {
        for (TrafficRefreshItem refreshItem : trafficRefreshItems) {
            Route route = routeManager.a(refreshItem.routeID);
            if (route == null) {
                return;
            }
            if (refreshItem.trafficTime != -1) {
                route.trafficTime = refreshItem.trafficTime;
                route.mSegmentTimes = refreshItem.trafficSegmentTimes;
                route.lastTrafficSuccess = true;
            } else {
                route.lastTrafficSuccess = false;
            }
            // Milliseconds times 0.001 gives whole seconds since the epoch, truncated by the int
            // cast.
            route.trafficTimestamp = (int) (System.currentTimeMillis() * 0.001);
        }
    }

    @Override
    public void onMatchLocation(final MatchLocationInfo info) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                updateLocation(info, 0);
            }
        });
    }

    /**
     * Collects a status entry for each refresh item that has events, a non-empty route id and a
     * route known to the route manager. The list only decides whether the update parsed from the
     * raw bytes goes to the engine: with no entry, nothing is sent.
     */
    private void sendTrafficStatus(ArrayList<TrafficRefreshItem> trafficRefreshItems, byte[] pb) {
        QRouteGuidanceSetTrafficStatusInParam param = new QRouteGuidanceSetTrafficStatusInParam();
        param.vec_ts_with_route_id = new ArrayList<>();
        for (TrafficRefreshItem item : trafficRefreshItems) {
            ArrayList<RouteTrafficEvent> trafficEvents = item.trafficEvents;
            if (trafficEvents == null || trafficEvents.isEmpty() || StringUtil2.isEmpty(item.routeID)) {
                continue;
            }
            if (routeManager == null || routeManager.a(item.routeID) == null) {
                continue;
            }
            RouteGuidanceTrafficStatusWithRouteId tsWithRouteId = new RouteGuidanceTrafficStatusWithRouteId();
            tsWithRouteId.route_id = item.routeID;
            tsWithRouteId.vec_ts = DataConverter.convertTrafficEvents(item.trafficEvents);
            param.vec_ts_with_route_id.add(tsWithRouteId);
        }

        RouteUpdateVisitor routeUpdateVisitor = RouteUpdateVisitor.parse(pb, bufferedCount);

        if (!param.vec_ts_with_route_id.isEmpty()) {
            nativeEngine.a(routeUpdateVisitor);
        }
    }

    /**
     * Each camera's position in the list is stored on its item and matches the index the hide and
     * enlarge callbacks later look up in cameraItems.
     */
    private ArrayList<b> convertCameras(RouteCameraRefreshInfo routeCameraRefreshInfo) {
        ArrayList<b> result = new ArrayList<>();

        for (int i = 0; i < routeCameraRefreshInfo.cameras.size(); i++) {
            RouteCameraInfo cameraInfo = routeCameraRefreshInfo.cameras.get(i);

            b item = new b();
            item.e(cameraInfo.routePos.getCoorStart());
            item.c(i);

            int priority = cameraInfo.priority;

            item.d(cameraInfo.speedKmph);
            item.b(cameraInfo.cameraType);
            // The camera's map position comes from its route position; grouping and equality tests
            // later rely on it.
            item.a(new LatLng(cameraInfo.routePos.getLat(), cameraInfo.routePos.getLng()));

            result.add(item);
        }

        return result;
    }

    /**
     * Only entries with type 1 count. The first goes to a(...) and the second to b(...), and any
     * later ones are ignored. Example: types [2, 1, 1, 1] fill a from index 1 and b from index 2,
     * and index 3 is dropped. With no type-1 entry the result is null.
     */
    private g convertHighwayInfo(ArrayList<HighwayInstructionInfo> instructionInfos) {
        g laneGuideInfo = new g();
        int nextRoadIndex = -1;
        for (int i = 0; i < instructionInfos.size(); i++) {
            HighwayInstructionInfo info = instructionInfos.get(i);
            if (info.type == 1) {
                nextRoadIndex++;
                switch (nextRoadIndex) {
                    case 0:
                        laneGuideInfo.a(info.name);
                        laneGuideInfo.a(info.distance);
                        break;
                    case 1:
                        laneGuideInfo.b(info.name);
                        laneGuideInfo.b(info.distance);
                        break;
                    default:
                        break;
                }
            }
        }
        if (nextRoadIndex == -1) {
            return null;
        }
        return laneGuideInfo;
    }

    private void updateLocation(MatchLocationInfo matchLocationInfo, int coordFlag) {
        // While nativeEngine.a_7() returns true, matched locations are dropped without reaching
        // the engine.
        if (nativeEngine.a_7()) {
            return;
        }
        feedMatchedLocation(matchLocationInfo, coordFlag);

    }

    /**
     * Applies one record per route id to the route the route manager knows under that id and skips
     * unknown ids. Only the main route updates currentSpeed and the parallel-road status and sends
     * NavigationData; the other routes become backup points attached to the main route's point. If
     * no record belongs to the main route, no attached point is sent.
     */
    private void dispatchGuidance(Map<String, f> guidances, PosPoint originPos) {
        ArrayList<BackupRoutePoint> backupRoutePointList = new ArrayList<>();
        NavAttachedPoint attachedPoint = null;
        for (String routeId : guidances.keySet()) {
            Route route = routeManager.a(routeId);
            f roadInfo = guidances.get(routeId);

            if (route == null || roadInfo == null) {
                continue;
            }
            applyGuidanceInfo(route, roadInfo);
            // The main route is the one whose id equals routeManager.a_8.
            boolean isMainRoute = routeId.equals(routeManager.a_8);
            if (isMainRoute) {
                currentSpeed = roadInfo.b();
            }

            // A negative roadInfo.h() marks the match as unusable; the attached point then uses
            // the raw position, and the point index and segment are not refreshed.
            boolean isValidAttach = roadInfo.h() >= 0;
            // Navigation data is rebuilt only when both values that applyGuidanceInfo copies into
            // nextIntersection and remainingDistance are non-zero.
            boolean needUpdateNav = roadInfo.d() != 0 && roadInfo.i() != 0;

            if (isValidAttach) {
                route.pointIndex = roadInfo.a_7();
                route.matchedLatLng = roadInfo.a_8();
                route.segmentIndex = findSegmentIndex(route, route.pointIndex);
            }

            if (needUpdateNav) {
                // A successful traffic refresh overwrites the remaining time that
                // applyGuidanceInfo just set, so the data built next uses the traffic-based time.
                applyTrafficTime(route);

                NavigationData navData = buildNavigationData(route);

                if (isMainRoute) {
                    updateParallelRoad(roadInfo.a_9());
                    updateElectronicEye(navData, route);
                    if (engineListener != null) {
                        engineListener.onUpdateNavigationData(navData);
                    }
                }
            }

            // Built after the route fields are updated, because it copies the route's
            // intersection, remaining and highway values.
            NavAttachedPoint navAttachedPoint =
                    buildAttachedPoint(isValidAttach, route, originPos, roadInfo, routeId);

            if (isMainRoute) {
                attachedPoint = navAttachedPoint;
            } else {
                BackupRoutePoint backupRoutePoint = buildBackupRoutePoint(navAttachedPoint, route);
                if (backupRoutePoint != null) {
                    backupRoutePointList.add(backupRoutePoint);
                }
            }
            // The zoom level and the enlargement strategy are computed for every route, backup
            // routes included, and the result is kept on the route.
            setZoomLevel2D(navAttachedPoint, route.nextIntersectionDistance, route.preIntersectionDistance, navAttachedPoint.highway);
            setEnlargeStrategy(navAttachedPoint, route);
            route.mAttached = navAttachedPoint;
        }
        // The backup list is attached only to the main route's point and sent once per update,
        // after every route has been handled.
        if (engineListener != null && attachedPoint != null) {
            attachedPoint.backupRoutePoints = backupRoutePointList;
            engineListener.onAttachedPoint(attachedPoint, null);
        }
    }

    /**
     * With a valid match the attached position is the matched point; otherwise the raw fix is
     * used. The location field always takes route.matchedLatLng.
     */
    private NavAttachedPoint buildAttachedPoint(boolean isValidAttach, Route route, PosPoint originPos, f roadInfo, String id) {
        NavAttachedPoint attachedPoint = new NavAttachedPoint();

        attachedPoint.isValidAttach = isValidAttach;
        attachedPoint.segmentIndex = route.segmentIndex;
        if (isValidAttach) {
            attachedPoint.attached = route.matchedLatLng;
        } else {
            attachedPoint.attached = new LatLng(
                    originPos.getGeoCoordinate().getLat(),
                    originPos.getGeoCoordinate().getLng()
            );
        }
        attachedPoint.accuarcy = originPos.getPosAcc();
        attachedPoint.roadDirection = roadInfo.a();

        attachedPoint.location = route.matchedLatLng;
        attachedPoint.locationDirection = roadInfo.a();
        attachedPoint.altitude = originPos.getAlt();
        // Source type 0 is reported as "gps" and every other type as "network".
        attachedPoint.provider = originPos.getSourceType() == 0 ? "gps" : "network";
        attachedPoint.mockGPS = roadInfo.a_11();
        attachedPoint.timeStamp = originPos.getTimestamp();
        attachedPoint.velocity = originPos.getSpeed();

        // Any negative matched index is stored as -1, so later checks can treat -1 as having no
        // index.
        attachedPoint.prePointIndex = roadInfo.a_7() < 0 ? -1 : roadInfo.a_7();
        attachedPoint.nextIntersectionPointIndex = route.nextIntersectionPointIndex;
        attachedPoint.nextIntersectionDistance = route.nextIntersectionDistance;
        attachedPoint.preIntersectionDistance = route.preIntersectionDistance;
        attachedPoint.remainDistance = route.remainingDistance;
        attachedPoint.remainTime = route.remainingTime;
        attachedPoint.remainTrafficLightCount = route.remainTrafficLight;
        attachedPoint.highway = route.isHighway;
        attachedPoint.routeID = id;
        return attachedPoint;
    }

    /**
     * Copies the record into the route's public fields. The remaining time is turned into minutes
     * here, and a missing next-road name is replaced by one of two fallback strings.
     */
    private void applyGuidanceInfo(Route route, f roadInfo) {
        route.pointIndex = roadInfo.a_7();
        route.segmentIndex = findSegmentIndex(route, route.segmentIndex);

        route.matchedLatLng = roadInfo.a_8();

        route.remainTrafficLight = roadInfo.f();
        route.remainingDistance = roadInfo.i();
        route.remainingTime = NaviUtil.secondsToMinutes(roadInfo.g());
        route.currentSpeed = roadInfo.b();
        route.nextIntersectionPointIndex = roadInfo.b_3();
        route.nextIntersectionDistance = roadInfo.c();
        String name = roadInfo.a_10();
        if (name == null) {
            // When d() returns 60, 61 or 62 the fallback is the destination string; any other
            // value gets the fallback road-name string.
            if (roadInfo.d() == 60 || roadInfo.d() == 61 || roadInfo.d() == 62) {
                name = "目的地";
            } else {
                name = "无名路";
            }
        }
        route.nextRoadName = name;

        route.nextIntersection = roadInfo.d();

        // A value of zero or less from e() is stored as -1.
        int flow = roadInfo.e();
        route.nextNextIntersection = flow > 0 ? flow : -1;
    }

    /**
     * Road types outside 0 to 7 become 0 before comparing, and the listener hears only about a
     * status that differs from the last one sent.
     */
    private void updateParallelRoad(ParallelRoadStatus parallelRoad) {
        if (parallelRoad == null) {
            return;
        }
        ParallelRoadStatus parallelRoadStatus = new ParallelRoadStatus();
        parallelRoadStatus.setCurrRoadType(normalizeRoadType(parallelRoad.getCurrRoadType()));
        parallelRoadStatus.setFirstHintRoadType(normalizeRoadType(parallelRoad.getFirstHintRoadType()));
        parallelRoadStatus.setSecondHintRoadType(normalizeRoadType(parallelRoad.getSecondHintRoadType()));

        if (this.parallelRoadStatus != null && this.parallelRoadStatus.equals(parallelRoadStatus)) {
            return;
        }
        this.parallelRoadStatus = parallelRoadStatus;
        if (engineListener != null) {
            engineListener.onParallelRoadStatus(parallelRoadStatus);
        }
    }

    /**
     * Backup points are always marked as validly attached, even when their attached point fell
     * back to the raw position.
     */
    private BackupRoutePoint buildBackupRoutePoint(NavAttachedPoint navAttachedPoint, Route route) {
        if (navAttachedPoint == null || route == null) {
            return null;
        }

        BackupRoutePoint backupRoutePoint = new BackupRoutePoint();
        backupRoutePoint.setValidAttach(true);
        backupRoutePoint.setRouteID(route.getRouteId());
        backupRoutePoint.setPointIndex(navAttachedPoint.prePointIndex);
        backupRoutePoint.setAttached(navAttachedPoint.attached);
        backupRoutePoint.setRemaingDistance(route.remainingDistance);
        backupRoutePoint.setRemaingTime(route.remainingTime);
        backupRoutePoint.setRoadDirection(navAttachedPoint.roadDirection);
        backupRoutePoint.setRemainTrafficLightCount(navAttachedPoint.remainTrafficLightCount);

        return backupRoutePoint;
    }

    private void notifyHighway(g laneGuideInfo) {
        if (engineListener != null) {
            engineListener.onHighwayGuide(laneGuideInfo);
        }
    }

    /**
     * Groups the given cameras and updates cameraList only when the grouping changed. If the
     * groups keep the same count and the same positions, the flags are carried over and the
     * listener hears nothing. An empty grouping clears the groups and the camera guide.
     */
    private void updateCameras(ArrayList<b> cameras) {
        ArrayList<c_2> cameraGroups = groupCameras(cameras);

        if (cameraGroups.size() == 0) {
            cameraList.clear();
            clearCameraGuide();
            return;
        }

        // The comparison is by index, so the same groups in a different order count as a change.
        boolean same = cameraList.size() == cameraGroups.size();
        if (same) {
            for (int i = 0; i < cameraGroups.size(); i++) {
                c_2 oldGroup = cameraList.get(i);
                c_2 cameraGroup = cameraGroups.get(i);
                if (!isSameLatLng(oldGroup.a, cameraGroup.a)) {
                    same = false;
                    break;
                } else {
                    cameraGroup.a_8 = oldGroup.a_8;
                }
            }
        }

        if (same) {
            return;
        }

        // On a change, each new group keeps the flag of any old group at the same position, so a
        // camera already shown keeps its state.
        for (int i = 0; i < cameraGroups.size(); i++) {
            c_2 cameraGroup = cameraGroups.get(i);
            for (c_2 oldGroup : cameraList) {
                if (isSameLatLng(cameraGroup.a, oldGroup.a)) {
                    cameraGroup.a_8 = oldGroup.a_8;
                    break;
                }
            }
        }

        cameraList = cameraGroups;
        notifyCameraList(cameraList);
    }

    private void clearCameraGuide() {
        if (engineListener != null) {
            engineListener.onCameraGuideClear();
        }
    }

    /**
     * For each group to remove, the first shown group at the same position is dropped. When none
     * remain the camera guide is cleared; otherwise the smaller list is sent.
     */
    private void removeCameras(ArrayList<b> cameras) {
        ArrayList<c_2> removeGroups = groupCameras(cameras);

        if (cameraList.size() == 0) {
            return;
        }

        // The copy is changed while cameraList stays untouched, and the loop breaks right after
        // each removal, so the inner for-each never continues over a modified list.
        ArrayList<c_2> newCameraList = new ArrayList<>(cameraList);
        for (c_2 removeGroup : removeGroups) {
            for (c_2 oldGroup : newCameraList) {
                if (isSameLatLng(removeGroup.a, oldGroup.a)) {
                    newCameraList.remove(oldGroup);
                    break;
                }
            }
        }
        cameraList = newCameraList;
        if (cameraList.size() == 0) {
            clearCameraGuide();
        } else {
            notifyCameraList(cameraList);
        }
    }

    /**
     * At most three groups are examined. The first is always sent. Each later group is compared
     * with the group just before it: a nearby group is sent with its flag cleared, and a distant
     * one is sent with the opposite of the previous flag, unless the group before it was also
     * distant. Example: A, B far from A, C far from B gives [A, B], and B's flag is the opposite
     * of A's.
     */
    private void notifyCameraList(ArrayList<c_2> cameraList) {
        int first = 0;
        int addCount = 0;
        boolean filter = false;
        ArrayList<c_2> cameraGroups = new ArrayList<>();
        for (c_2 cameraGroup : cameraList) {
            if (addCount >= 3) {
                break;
            }

            if (first == 0) {
                cameraGroups.add(cameraGroup);
                addCount++;
                first++;
                continue;
            }

            boolean differWithFirst = !isSameCameraPosition(cameraGroup, cameraList.get(first - 1));
            if (differWithFirst) {
                if (!filter) {
                    cameraGroups.add(cameraGroup);
                    cameraGroup.a_8 = !cameraList.get(first - 1).a_8;
                }
            } else {
                cameraGroup.a_8 = false;
                cameraGroups.add(cameraGroup);
            }

            // Skipped groups count too, so the limit is three examined groups, not three sent.
            addCount++;
            filter = differWithFirst;
            first++;
        }

        if (engineListener != null) {
            engineListener.onCameraList(cameraGroups);
        }
    }

    /**
     * Opens a new group at each camera that is not near the first camera of the current group.
     * Nearby cameras join it until it holds two, and any more are dropped. Grouping is
     * consecutive, so a camera that returns to an earlier spot after a different one starts a new
     * group.
     */
    private ArrayList<c_2> groupCameras(ArrayList<b> cameras) {
        int lastPriority = -1;
        ArrayList<c_2> sameCameraGroupList = new ArrayList<>();
        ArrayList<b> sameCameraList = new ArrayList<>();
        c_2 sameCameraGroup = null;
        for (b newCamera : cameras) {
            // lastPriority stays -1 until the first camera opens the first group, which tells that
            // case apart from later ones.
            if (lastPriority == -1) {
                lastPriority = newCamera.b();
                sameCameraGroup = new c_2();
                sameCameraGroup.a = newCamera.getPoint();
                sameCameraGroup.a_7 = sameCameraList;
                sameCameraList.add(newCamera);
                sameCameraGroupList.add(sameCameraGroup);
                continue;
            }

            LatLng point = sameCameraGroup.a;
            boolean isPointNear = isSameLatLng(point, newCamera.getPoint());
            if (isPointNear) {
                if (sameCameraList.size() < 2) {
                    sameCameraList.add(newCamera);
                }
            } else {
                sameCameraList = new ArrayList<>();
                lastPriority = newCamera.b();
                sameCameraGroup = new c_2();
                sameCameraGroup.a = newCamera.getPoint();
                sameCameraGroup.a_7 = sameCameraList;
                sameCameraList.add(newCamera);
                sameCameraGroupList.add(sameCameraGroup);
            }
        }
        return sameCameraGroupList;
    }

    /**
     * Returns true when there is nothing to play or no listener; otherwise the listener's answer
     * goes back to the engine.
     */
    private boolean onTtsPlay(PlayTtsInfo playTtsInfo) {
        if (playTtsInfo == null) {
            return true;
        }

        com.tencent.map.ama.navigation.data.a_2 request = com.tencent.map.ama.navigation.data.a_2.a(playTtsInfo);
        if (request == null) {
            return true;
        }

        if (engineListener != null) {
            return engineListener.onTtsRequest(request);
        }
        return true;
    }

    private boolean showTrafficJam(TrafficJamInfo trafficJamInfo) {
        if (trafficJamInfo == null || engineListener == null) {
            return false;
        }

        com.tencent.map.navi.g.e.a_2 event = buildTrafficJamInfo(trafficJamInfo);
        engineListener.onTrafficJam(event);

        return true;
    }

    /**
     * The duration becomes whole minutes, rounded up with a floor of 1: 61 s gives 2 and 0 s gives
     * 1. With a light-wait extra type, the position is the light's, or null when its coorStart is
     * -1. Otherwise it is the middle coordinate, index (n-1)/2: 5 points give index 2 and 4 give
     * index 1.
     */
    private com.tencent.map.navi.g.e.a_2 buildTrafficJamInfo(TrafficJamInfo trafficJamInfo) {
        com.tencent.map.navi.g.e.a_2 event = new com.tencent.map.navi.g.e.a_2();

        event.b = trafficJamInfo.length;
        event.a = Math.max((int) Math.ceil(trafficJamInfo.trafficTimeSeconds / 60.0), 1);

        final TrafficLightWaitInfo lightInfo = trafficJamInfo.lightWaitInfo;
        LatLng latLng = null;
        if (lightInfo != null && lightInfo.extraType != 0) {
            event.c = lightInfo.extraType;
            event.a_8 = lightInfo.lightText;
            if (-1 != (lightInfo.lightPos.getCoorStart())) {
                latLng = new LatLng(trafficJamInfo.lightWaitInfo.lightPos.getLat(),
                        trafficJamInfo.lightWaitInfo.lightPos.getLng());
            }
        } else {
            ArrayList<RoutePos> routePoses = trafficJamInfo.coordinates;
            if (routePoses != null && !routePoses.isEmpty()) {
                int index = (routePoses.size() - 1) / 2;
                RoutePos pos = routePoses.get(index);
                latLng = new LatLng(pos.getLat(), pos.getLng());
            }
        }

        event.a_7 = latLng;
        return event;
    }

    private boolean isElectronicEye(b cameraItem) {
        // updateElectronicEye picks the first camera across the shown groups for which this
        // returns true.
        return cameraItem != null && (cameraItem.a() == 3 || cameraItem.a() == 3);
    }

    /**
     * Ignored unless setSpeedLimitZone has recorded an end index. The values are copied into one
     * status object that persists, which buildNavigationData sends until the route passes the zone
     * end.
     */
    private void updateSpeedMonitor(SpeedLimitZoneUpdateInfo speedLimitZoneUpdateInfo) {
        if (speedLimitEndIndex == -1) {
            return;
        }

        if (speedLimitZoneUpdateInfo == null) {
            return;
        }

        TNKSpeedMonitorStatus status = new TNKSpeedMonitorStatus();
        status.setAverageSpeed(speedLimitZoneUpdateInfo.averageSpeedKmph);
        status.setRemainDistace(speedLimitZoneUpdateInfo.remainLength);
        status.setLimitSpeed(speedLimitZoneUpdateInfo.speedLimit);

        if (speedMonitorStatus == null) {
            speedMonitorStatus = new TNKSpeedMonitorStatus();
        }

        speedMonitorStatus.setAverageSpeed(status.getAverageSpeed());
        speedMonitorStatus.setRemainDistace(status.getRemainDistace());
        speedMonitorStatus.setLimitSpeed(status.getLimitSpeed());
    }

    private void onViaArrival(ViaArrivalInfo viaArrivalInfo) {
        if (viaArrivalInfo == null || routeManager == null) {
            return;
        }

        Route route = routeManager.a();
        // The via position's coorStart is treated as a route point index and reported only when a
        // pass place sits at that index.
        checkPassedWayPoint(route, viaArrivalInfo.routePos.getCoorStart());
    }

    /**
     * Maps range items to cameras by their index in cameraItems. It returns null for null or empty
     * input, and for any index past the list.
     */
    private ArrayList<b> getEnlargedCameras(ArrayList<RouteCameraInRange> items) {
        ArrayList<b> enlargedCameras;
        if (items == null || items.size() == 0) {
            return null;
        }

        enlargedCameras = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            RouteCameraInRange cameraInRange = items.get(i);

            if (cameraInRange.index >= cameraItems.size()) {
                return null;
            }

            enlargedCameras.add(cameraItems.get(cameraInRange.index));
        }
        return enlargedCameras;
    }

    private void notifyArrivedDestination() {
        if (engineListener != null) {
            engineListener.onArrivedDestination();
        }
    }

    /**
     * Builds one record per guidance entry, keyed by route id; if an id appears twice, the later
     * entry replaces the earlier one.
     */
    private Map<String, f> buildGuidanceMap(GuidanceUpdateInfo guidanceUpdateInfo) {
        Map<String, f> guidances = new HashMap<>();

        for (int i = 0; i < guidanceUpdateInfo.guidanceInfo.size(); i++) {
            RouteGuidanceUpdateInfo info = guidanceUpdateInfo.guidanceInfo.get(i);

            f roadInfo = new f();
            roadInfo.c(info.routeId);
            roadInfo.c(info.nextIntersectionRemainDistance);
            roadInfo.g(info.remainSeconds);
            roadInfo.f(info.remainLightCount);
            roadInfo.h(info.totalRemainDistance);
            roadInfo.d(info.nextIntersectionType);
            roadInfo.e(info.closeIntersectionType);

            roadInfo.b(info.intersectionPos.getCoorStart());
            roadInfo.a(info.matchResult.getMatchedIndex());
            roadInfo.a(info.matchResult.getSceneStatus() == 5);
            PosPoint matchPos = info.matchResult.getMatchPos();
            roadInfo.a(new LatLng(matchPos.getGeoCoordinate().getLat(), matchPos.getGeoCoordinate().getLng()));

            String roadName = info.nextIntersectionRoadName;
            roadInfo.a(roadName);
            roadInfo.b(roadName);
            roadInfo.b(matchPos.getSpeed());
            roadInfo.a(matchPos.getCourse());

            ParallelRoadStatus roadStatus = new ParallelRoadStatus();
            roadStatus.setCurrRoadType(info.hintType);
            int[] showHintType = info.showHintType;
            // Only the first two hint types are copied; the parallel-road types are left unset
            // when the array is shorter.
            if (showHintType.length > 0) {
                roadStatus.setFirstHintRoadType(showHintType[0]);
            }
            if (showHintType.length > 1) {
                roadStatus.setSecondHintRoadType(showHintType[1]);
            }

            roadInfo.a(roadStatus);

            guidances.put(info.routeId, roadInfo);
        }

        return guidances;
    }

    /**
     * remainRouteIdList is filled by the route manager's call. The divergence event is sent only
     * when that call succeeds and a listener exists; every other case, a missing listener
     * included, is handled as going off route.
     */
    private void handlePassDivergence(String currentRouteId, ArrayList<String> forbiddenRouteIds) {
        if (routeManager == null) {
            return;
        }
        ArrayList<String> remainRouteIdList = new ArrayList<>();
        if (routeManager.a(currentRouteId, forbiddenRouteIds, remainRouteIdList) && engineListener != null) {
            TLog.d("morgan", 1, "handlePassDivergencePoint... success" + Thread.currentThread());
            engineListener.onPassDivergence(remainRouteIdList, currentRouteId);
        } else {
            TLog.d("morgan", 1, "handlePassDivergencePoint... fail");
            handleOffRoute();
        }
    }

    /**
     * Used by grouping and by the updateCameras and removeCameras comparisons. Either coordinate
     * may differ by up to 0.00005 degrees, bounds included, and a null point never matches.
     */
    private boolean isSameLatLng(LatLng lng1, LatLng lng2) {
        // 经纬度的0.0001度大约等于10米
        if (lng1 == null || lng2 == null) {
            return false;
        }
        double threshold = 0.00005; // 5m
        return Math.abs(lng1.latitude - lng2.latitude) <= threshold
                && Math.abs(lng1.longitude - lng2.longitude) <= threshold;
    }

    /**
     * Estimates the time from the matched position to pointIndex using the refreshed traffic list
     * when present and non-empty, and the original list otherwise. The seconds become minutes with
     * a floor of 1; a null route gives 0.
     */
    private int calcRemainingTrafficTime(Route route, int pointIndex) {
        if (route == null) {
            return 0;
        }
        ArrayList<TrafficItem> trafficList = route.updateTrafficItems;
        if (trafficList == null || trafficList.size() == 0) {
            trafficList = route.trafficItemsList;
        }
        int trafficTime = (int) com.tencent.map.navi.e.c_2.a(trafficList,
                route.points, route.pointIndex, route.matchedLatLng, pointIndex);
        return secondsToMinutes(trafficTime);
    }

    /**
     * Rounds to the nearest minute, never below 1: 89 s gives 1, 90 s gives 2 and 0 s gives 1.
     */
    private int secondsToMinutes(int trafficTime) {
        return Math.max(1, Math.round(trafficTime * 1.0f / 60));
    }

    /**
     * The stored traffic time replaces the remaining time only after a successful refresh;
     * otherwise the guidance value stays.
     */
    private void applyTrafficTime(Route route) {
        if (route == null) {
            return;
        }
        if (route.lastTrafficSuccess) {
            route.remainingTime = secondsToMinutes(route.trafficTime);
        }
    }

    /**
     * Sums the distance from matchedPoint to points[startIndex+1], then along each later pair up
     * to endIndex. Example: start 3 and end 5 give dist(matched, p4) + dist(p4, p5). It returns 0
     * when start is not before end, when there are fewer than two points, or when either index is
     * out of range.
     */
    private float calcRouteDistance(ArrayList<LatLng> points, int startIndex, LatLng matchedPoint, int endIndex) {
        float distance = 0;
        if (startIndex >= endIndex) {
            return 0;
        }

        if (points.size() < 2) {
            return 0;
        }

        if (startIndex < 0 || endIndex > points.size() - 1) {
            return 0;
        }

        for (int i = startIndex; i < endIndex && points.size() > i + 1; i++) {
            LatLng p1 = points.get(i);
            LatLng p2 = points.get(i + 1);
            if (i == startIndex) {
                distance += BitmapLoader.calcDistance(
                        matchedPoint.latitude, matchedPoint.longitude,
                        p2.latitude, p2.longitude);
            } else {
                distance += BitmapLoader.calcDistance(
                        p1.latitude, p1.longitude,
                        p2.latitude, p2.longitude);
            }
        }

        return distance;
    }

    /**
     * Any type below 0 or above 7 becomes 0.
     */
    private int normalizeRoadType(int roadType) {
        if (roadType < 0 || roadType > 7) {
            return 0;
        }

        return roadType;
    }

    /**
     * Within 20 after an intersection the zoom is 18; within 2000 before the next one it is 17;
     * further away it is 18. A negative next distance also stays at 18. The 2D view is always
     * flat.
     */
    private void setZoomLevel2D(NavAttachedPoint action, float nextIntersectionDistance, float preIntersectionDistance, boolean isHighway) {
        int zoomlevel2d = 18;
        if (preIntersectionDistance >= 0 && preIntersectionDistance < 20) {
            // just past an intersection: keep the default zoom level
        } else if (nextIntersectionDistance <= 2000 && nextIntersectionDistance >= 0) {
            zoomlevel2d = 17;
        } else {
            if (nextIntersectionDistance > 2000) {
                zoomlevel2d = 18;
            }
        }
        action.overlookingFor2D = 0;
        action.zoomlevelFor2D = zoomlevel2d;
    }

    /**
     * Checks in priority order and keeps the first match: intersection, then curve, then traffic
     * jam. If none matches, the normal values apply, with overlooking 40 and zoom 18.
     */
    private void setEnlargeStrategy(NavAttachedPoint action, Route route) {
        action.nextIntersectionDistance = route.nextIntersectionDistance;
        final int overlookingFor3DNormal = 40;
        final int zoomlevelFor3DNormal = 18;
        if (checkIntersectionEnlarge(action, route, 600)) {
            action.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.INTERSECTION_ENLARGED;
            return;
        }
        if (checkCurveEnlarge(action, route, overlookingFor3DNormal, zoomlevelFor3DNormal)) {
            action.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.CURVE_ENLARGED;
            return;
        }

        if (checkTrafficJamEnlarge(action, route, overlookingFor3DNormal, zoomlevelFor3DNormal)) {
            action.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.TRAFFICJAM_ENLARGED;
            return;
        }

        action.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.NORMALROUTE_ENLARGED;
        action.overlookingFor3D = overlookingFor3DNormal;
        action.zoomlevelFor3D = zoomlevelFor3DNormal;
        if (route.nextIntersectionPointIndex > 0) {
            // The guard reads the route's index and the lookup reads the attached point's copy of
            // the same index, which buildAttachedPoint set.
            action.enlargedEventPoint = route.points.get(action.nextIntersectionPointIndex);
        }
    }

    /**
     * Within [0, 20) after an intersection the fixed view is 40 and 18. Within maxDistance before
     * the next one, per = (max - d) / max scales the view. Example: max 600 and d 300 give per
     * 0.5, overlooking 20 and zoom 15.7 + 2.3 × 0.25 = 16.275; at d 0 the values are 0 and 18.
     */
    private boolean checkIntersectionEnlarge(NavAttachedPoint action, Route route, float maxDistance) {
        boolean st = false;

        if (route.preIntersectionDistance < 20 && route.preIntersectionDistance >= 0) {
            action.overlookingFor3D = 40;
            action.zoomlevelFor3D = 18;
            action.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.INTERSECTION_ENLARGED;
            st = true;
        } else if (route.nextIntersectionDistance <= maxDistance
                && route.nextIntersectionDistance >= 0) {
            float per = (maxDistance - route.nextIntersectionDistance) / maxDistance;
            action.overlookingFor3D = 40 - per * (40);
            action.zoomlevelFor3D = 15.7f + 2.3000002f * per * per;
            action.enlargedStrategy = NavAttachedPoint.EnlargedStrategy.INTERSECTION_ENLARGED;
            st = true;
        }
        // The event point is set whenever an intersection lies ahead, even when the method returns
        // false.
        if (route.nextIntersectionPointIndex > 0) {
            action.enlargedEventPoint = route.points.get(action.nextIntersectionPointIndex);
        }
        return st;
    }

    /**
     * Looks only at the first curve segment whose b() index lies ahead of the matched index. If
     * the position is already past that segment's a() index, the pivot is used; otherwise the
     * pivot is used only when the a() point is under 500 away. A farther first curve ends the
     * search with false.
     */
    private boolean checkCurveEnlarge(NavAttachedPoint action, Route route, float overlookingFor3D, float zoomlevelFor3D) {
        if (!action.isValidAttach) {
            return false;
        }

        ArrayList<com.tencent.map.ama.data.route.b> curveSegments = route.curveSegments;
        if (curveSegments == null) {
            return false;
        }

        for (com.tencent.map.ama.data.route.b curveSegment : curveSegments) {
            LatLng pivot = route.points.get(curveSegment.b());
            if (curveSegment.b() <= action.prePointIndex) {
                continue;
            }
            if (action.prePointIndex < curveSegment.a()) {
                LatLng start = route.points.get(curveSegment.a());
                LatLng location = action.attached;
                if (BitmapLoader.calcDistance(location.latitude, location.longitude, start.latitude, start.longitude) < 500) {
                    action.enlargedEventPoint = pivot;
                } else {
                    break;
                }
            } else {
                action.enlargedEventPoint = pivot;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the first camera that passes isElectronicEye, searching the shown groups in order. It
     * gives that camera a value computed from the route points, the attached point and the
     * camera's own data, and attaches it, or null, to the navigation data.
     */
    private void updateElectronicEye(NavigationData navigationData, Route route) {
        b cameraItem = null;
        Iterator<c_2> it = cameraList.iterator();
        while (cameraItem == null && it.hasNext()) {
            c_2 group = it.next();
            for (b item : group.a_7) {
                if (isElectronicEye(item)) {
                    cameraItem = item;
                    break;
                }
            }
        }

        if (cameraItem != null) {
            cameraItem.a(com.tencent.map.navi.e.c_2.a(route.points, route.mAttached,
                    cameraItem.b(), cameraItem.getPoint()));
        }

        if (navigationData != null) {
            navigationData.setElectronicEye(cameraItem);
        }
    }

    /**
     * Returns the index of the segment whose [start, end) range holds the point index, or the last
     * segment when none does. Example: segments [0, 10) and [10, 25) give 1 for index 12. An index
     * below 0 or not before the last point gives 0.
     */
    private int findSegmentIndex(Route route, int preSegmentIndex) {
        int x = 0;

        if (preSegmentIndex < 0 || preSegmentIndex >= route.points.size() - 1) {
            return x;
        }
        for (int i = 0; i < route.segments.size(); i++) {
            RouteSegment segment = route.segments.get(i);
            if (segment.getStartNum() <= preSegmentIndex && segment.getEndNum() > preSegmentIndex) {
                x = i;
                break;
            }
            if (i == route.segments.size() - 1) {
                x = i;
                break;
            }
        }
        return x;
    }

    /**
     * Gathers the route fields with the state kept in this class. The speed-zone status is cleared
     * here once the route reaches the zone end, so its expiry depends on navigation data being
     * built.
     */
    private NavigationData buildNavigationData(Route route) {
        NavigationData navigationData = new NavigationData();
        if (route == null) {
            TLog.e("[drive_engine]", 1, "getNavigationData route nul!");
            return navigationData;
        }
        navigationData.setRemainTrafficLightCount(route.remainTrafficLight);
        navigationData.setNextRoadName(route.nextRoadName);
        // The fallback road-name string covers a name that is still empty, for example before any
        // road-name callback.
        navigationData.setCurrentRoadName(TextUtils.isEmpty(currentRoadName) ? "无名路" : currentRoadName);
        navigationData.setLimitSpeed(limitSpeed);
        navigationData.setSpeedingReminder(speedingReminder);
        navigationData.setExitName(exitName);
        navigationData.setLeftTime(route.remainingTime);
        navigationData.setDistanceToNextRoad(route.nextIntersectionDistance);
        navigationData.setLeftDistance(route.remainingDistance);
        navigationData.setCurrentSpeed(toSpeedKmh(currentSpeed));
        navigationData.setTurnDirection(route.nextIntersection);
        navigationData.setNextNextTurnDirection(route.nextNextIntersection);

        if (speedLimitEndIndex < 0 || route.pointIndex >= speedLimitEndIndex) {
            speedLimitEndIndex = -1;
            speedMonitorStatus = null;
        }

        navigationData.setSpeedMonitorStatus(speedMonitorStatus);

        ArrayList<TNKNaviToWayPointInfo> infos = buildWayPointInfos(route);
        navigationData.setToWayPointInfos(infos);
        navigationData.setShowingTipsMap(enlargedMapState.showingTips);
        navigationData.setTipsText(enlargedMapState.tipsText);
        navigationData.setNextMapTotalDistance(enlargedMapState.nextMapTotalDistance);
        navigationData.setNextMapRemainingDistance(enlargedMapState.nextMapRemainingDistance);
        return navigationData;
    }

    /**
     * Negative input gives -1, values up to 5.0 give 0, and anything larger is rounded: 5.4 gives
     * 0 and 5.6 gives 6.
     */
    private int toSpeedKmh(float currentSpeed) {
        if (currentSpeed < 0) {
            return -1;
        }
        if (currentSpeed <= 5.0f) {
            return 0;
        }
        return Math.round(currentSpeed);
    }

    /**
     * Only the value read back from zone.a() is kept, as speedLimitEndIndex; buildNavigationData
     * compares it with the route's point index.
     */
    private void setSpeedLimitZone(SpeedLimitZoneInfo speedLimitZoneInfo) {
        if (speedLimitZoneInfo == null) {
            return;
        }

        h zone = new h();
        zone.a(speedLimitZoneInfo.begin.getCoorStart());
        zone.c(speedLimitZoneInfo.end.getCoorStart());
        zone.b(speedLimitZoneInfo.speedLimitKmph);

        speedLimitEndIndex = zone.a();
    }

    /**
     * Returns null for a null route or one without pass places. Pass places at or before the last
     * reported one are skipped, and any the matched index has already passed are reported as
     * passed instead of listed. Each listed place gets a distance of at least 0 and a time of at
     * least 1 minute.
     */
    private ArrayList<TNKNaviToWayPointInfo> buildWayPointInfos(Route route) {
        if (route == null) {
            return null;
        }

        ArrayList<RoutePassPlace> passPlaces = route.passes;
        ArrayList<LatLng> points = route.points;

        // A local attached point built from the route's matched index and position serves both the
        // passed test and the remaining-distance call.
        NavAttachedPoint action1 = new NavAttachedPoint();
        action1.prePointIndex = route.pointIndex;
        action1.attached = route.matchedLatLng;
        action1.isValidAttach = true;

        ArrayList<TNKNaviToWayPointInfo> wayPoints = new ArrayList<>();


        if (passPlaces != null && passPlaces.size() > 0) {
            for (RoutePassPlace place : passPlaces) {
                if (place == null) {
                    continue;
                }

                int pointIndex = place.pointIndex;

                if (pointIndex <= passedWayPointIndex) {
                    continue;
                }

                if (action1.isValidAttach) {
                    // Being past a pass place reports it here, which raises passedWayPointIndex so
                    // later builds skip it at once.
                    if (action1.prePointIndex > pointIndex) {
                        checkPassedWayPoint(route, pointIndex);
                        continue;
                    }
                }

                TNKNaviToWayPointInfo point = new TNKNaviToWayPointInfo();

                point.setMid(place.uid);
                point.setPointIndex(place.pointIndex);
                point.setRemainDistance(Math.max(
                        com.tencent.map.navi.e.c_2.a(points, action1, place.pointIndex), 0));
                point.setRemainTime(Math.max(calcRemainingTrafficTime(route, place.pointIndex), 1));
                LatLng latLng = BitmapLoader.toLatLng(place.point);
                if (latLng != null) {
                    point.lat = latLng.getLatitude();
                    point.lng = latLng.getLongitude();
                }

                // The original coordinates are copied only when the place carries them.
                GeoPoint originalPoint = place.originalPoint;
                if (originalPoint != null) {
                    point.originalLat = originalPoint.getLatitude();
                    point.originalLng = place.originalPoint.getLongitude();
                }

                wayPoints.add(point);
            }
        } else {
            return null;
        }
        return wayPoints;
    }

    /**
     * Reports a point index only when it is non-negative, a pass place sits there, and it differs
     * from the last one reported, so each arrival is announced once.
     */
    private void checkPassedWayPoint(Route route, int pointIndex) {
        if (pointIndex < 0) {
            return;
        }
        boolean hasPass = hasPassAt(route, pointIndex);
        if (!hasPass) {
            return;
        }
        if (pointIndex == passedWayPointIndex) {
            return;
        }
        passedWayPointIndex = pointIndex;
        if (engineListener != null) {
            engineListener.onPassedWayPoint(pointIndex);
        }
    }

    /**
     * Matches on exact point index; a null route, a null list or an empty list gives false.
     */
    private boolean hasPassAt(Route route, int pointIndex) {
        if (route == null || route.passes == null || route.passes.isEmpty()) {
            return false;
        }
        for (int i = 0; i < route.passes.size(); i++) {
            RoutePassPlace place = route.passes.get(i);
            if (place != null && place.pointIndex == pointIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts with no tips, empty text and zero distances. showEnlargedMap fills it, and the
     * common-map update lowers only nextMapRemainingDistance.
     */
    private static class EnlargedMapState {
        boolean showingTips = false;
        String tipsText = "";
        int nextMapRemainingDistance = 0;
        int nextMapTotalDistance = 0;
    }

    /**
     * The position fields of both groups must be non-null. Each axis may differ by up to 0.0018
     * degrees, a far looser bound than isSameLatLng; this check is used only by notifyCameraList.
     */
    boolean isSameCameraPosition(c_2 cameraA, c_2 cameraB) {
        final double distanceThreshold = 0.0018;
        if (Math.abs(cameraA.a.latitude - cameraB.a.latitude) > distanceThreshold
                || Math.abs(cameraA.a.longitude - cameraB.a.longitude) > distanceThreshold) {
            return false;
        }
        return true;
    }
}
