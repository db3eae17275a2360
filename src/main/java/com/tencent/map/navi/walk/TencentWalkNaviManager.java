/*
 * Drives walking navigation on top of the shared navigation manager. searchRoute validates the
 * start and end points and the key, then runs RouteSearchTask on the IO executor. Its result is
 * turned into RouteWrapper lists, stored in routeWrappers and passed through routeSearchListener
 * to the caller's callback. During guidance, onOffRoute calls recalculateRoute, which builds
 * RouteSearchParams from the matched location and the current route and runs RouteReSearchTask; a
 * successful re-search replaces the routes, switches to the first one and notifies walk listeners.
 * onNavParams turns each engine update into NavigationData with a turn icon and posts it to the
 * view hub.
 */
package com.tencent.map.navi.walk;

import navisdk.internal.base.engine.route.session.NaviCore;
import app.navigation.location.NavLocation;
import navi.util.BitmapLoader;
import navi.util.IoExecutor;
import navi.util.NaviUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.engine.miscellaneous.NavParams;
import com.tencent.map.location.core.FusionGeoLocationAdapter;
import com.tencent.map.navi.TencentNaviListener;
import com.tencent.map.navi.TencentNaviManager;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.TencentWalkNaviListener;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.search.RouteSearchListener;
import com.tencent.map.search.RouteSearchParams;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.map.search.walk.WalkRouteSearch;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;

import java.util.ArrayList;

/**
 * 步行导航管理类
 */
public class TencentWalkNaviManager extends TencentNaviManager {
    /**
     * Performs both the initial walk route search and the re-search from saved request parameters.
     */
    private WalkRouteSearch routeSearcher;
    /**
     * Built by recalculateRoute and read by RouteReSearchTask on the background thread; each
     * recalculation replaces it.
     */
    private RouteSearchParams reSearchParams;
    /**
     * Initial search that may still be pending; a non-null value is cancelled by the next
     * searchRoute call.
     */
    private RouteSearchTask routeSearchTask;
    /**
     * Re-search that may still be pending; recalculateRoute cancels it before starting a new one.
     */
    private RouteReSearchTask routeReSearchTask;

    /**
     * Callback from the latest searchRoute call; only that one receives results through
     * routeSearchListener.
     */
    private TencentRouteSearchCallback routeSearchCallback;
    /**
     * Start and end of the latest accepted search; RouteSearchTask reads them when its background
     * work begins.
     */
    private NaviPoi startPoi;
    private NaviPoi endPoi;

    /**
     * Bridges the initial search to the caller's callback; favourData and errCode are dropped on
     * success and the type is dropped on failure.
     */
    private RouteSearchListener routeSearchListener = new RouteSearchListener() {

        @Override
        public void onSearchSuccess(ArrayList<RouteData> routeDataList, byte[] favourData, int errCode) {
            if (null != routeSearchCallback) {
                routeSearchCallback.onRouteSearchSuccess(routeDataList);
            }
        }

        @Override
        public void onSearchFailure(int errCode, String errMessage, int type) {
            if (null != routeSearchCallback) {
                routeSearchCallback.onRouteSearchFailure(errCode, errMessage);
            }
        }
    };

    /**
     * Handles re-search results: success goes only to registered listeners that are
     * TencentWalkNaviListener instances.
     */
    private RouteSearchListener recalculateListener = new RouteSearchListener() {

        @Override
        public void onSearchSuccess(ArrayList<RouteData> routeDataList, byte[] favourData, int errCode) {
            for (TencentNaviListener listener : naviListeners) {
                if (listener instanceof TencentWalkNaviListener) {
                    ((TencentWalkNaviListener) listener).onRecalculateRouteSuccess(routeDataList);
                }
            }
        }

        @Override
        public void onSearchFailure(int errCode, String errMessage, int type) {
            // 重算失败时不通知监听者
        }
    };

    /**
     * Creates the walk route searcher and takes the shared FusionGeoLocationAdapter instance for
     * this context.
     */
    public TencentWalkNaviManager(Context context) {
        super(context);
        uploadPolicy = 2;
        routeSearcher = new WalkRouteSearch(context);
        geoLocationAdapter = FusionGeoLocationAdapter.getInstance(context);
    }

    /**
     * The typed parameter limits registration through this class to walk listeners, which are also
     * the only ones told about re-route results.
     */
    public void addTencentNaviListener(TencentWalkNaviListener listener) {
        super.addNaviListener(listener);
    }

    public void removeTencentNaviListener(TencentWalkNaviListener listener) {
        super.removeNaviListener(listener);
    }

    @Override
    protected void prepareNavigation() {
        // Creates a fresh NaviCore each time navigation is prepared and wires its location engine
        // back to this manager; until this runs, naviRouteSession is null and matched-location
        // handling is skipped.
        naviRouteSession = new NaviCore(1);
        naviRouteSession.getLocationEngine().init();
        naviRouteSession.getLocationEngine().setListener(this);
    }

    /**
     * @param startPoi 起点，不能为 null
     * @param endPoi   终点，不能为 null
     * @param callback 算路结果回调
     */
    public void searchRoute(NaviPoi startPoi, NaviPoi endPoi,
                            TencentRouteSearchCallback callback) throws Exception {
        // Null points fail fast with an exception; an invalid key instead reports error 2006 to
        // the callback and returns without storing the points or searching.
        if (startPoi == null || endPoi == null) {
            TLog.e("[navisdk_walk]", 1, "search_walk_route_from_to_error!");
            throw new NullPointerException("The start point and end point cannot be null !");
        }
        routeSearchCallback = callback;
        if (!NaviUtil.isKeyValid(context)) {
            TLog.e("[navisdk_walk]", 1, "isKeyValid is false");
            if (null != callback) {
                callback.onRouteSearchFailure(2006, "鉴权失败");
            }
            return;
        }

        this.startPoi = startPoi;
        this.endPoi = endPoi;
        TLog.d("[navisdk_walk]", 1, "searchRoute:" + new StringBuffer()
                .append(startPoi.getLatitude() + "," + startPoi.getLongitude() + "," + startPoi.getPoiId() + ";")
                .append(endPoi.getLatitude() + "," + endPoi.getLongitude() + "," + endPoi.getPoiId() + ".")
                .toString());
        // Cancelling the previous task keeps its result from reaching onPostExecute, so an older
        // search cannot report after a newer one has started.
        if (routeSearchTask != null) {
            routeSearchTask.cancel(true);
        }
        routeSearchTask = new RouteSearchTask();
        routeSearchTask.executeOnExecutor(IoExecutor.getExecutor());
    }

    /**
     * Real and simulated navigation both go through startNavigation with the same arguments except
     * the boolean, false here and true for simulation.
     */
    public void startNavi(int naviID) throws Exception {
        startNavigation(null, null, naviID, false, 1);
    }

    public void startSimulateNavi(int naviID) throws Exception {
        startNavigation(null, null, naviID, true, 1);
    }

    public void stopNavi() {
        super.stopNavigation();
    }

    /**
     * Identical to stopNavi apart from the log line.
     */
    public void stopSimulateNavi() {
        TLog.d("[navisdk_walk]", 1, "stop simulate navigation");
        super.stopNavigation();
    }

    /**
     * 将定位状态告知给 TencentWalkNavi
     *
     * @param status 定位状态
     */
    public void updateGpsStatus(String provider, int status, String desc) {
        // Forwards the provider, status and description unchanged as a route event to the base
        // manager.
        super.reportRouteEvent(provider, status, desc);
    }

    /**
     * 上报定位数据
     *
     * @param location 定位数据
     */
    @Override
    public void updateLocation(GpsLocation location, int coordinateType, String desc) {
        super.updateLocation(location, coordinateType, desc);
    }

    @Override
    public void onMatchLocation(NavLocation location) {
        // Null locations are dropped, and so is every location that arrives before
        // prepareNavigation has created a session.
        if (null == location || null == naviRouteSession) {
            return;
        }
        super.onMatchLocation(location);
    }

    @Override
    public void setMatchLocationInfo(MatchLocationInfo matchLocation) {
        // The match info goes to the base manager and, when a session exists, also to its location
        // engine.
        super.setMatchLocationInfo(matchLocation);
        if (null != naviRouteSession) {
            naviRouteSession.getLocationEngine().setMatchLocationInfo(matchLocation);
        }
    }

    @Override
    public void onOffRoute() {
        TLog.d("[navisdk_walk]", 1, "onOffRoute");
        // Off-route events are handled only while navStatus is 1; in any other state neither the
        // base handling nor a re-route runs.
        if (navStatus != 1) {
            return;
        }

        // The base manager handles the event first; recalculateRoute then uses startRoute and
        // currentRoute as they stand after that call.
        super.onOffRoute();
        // 偏航时重新规划
        recalculateRoute(startRoute, currentRoute);
    }

    @Override
    public void onNavParams(NavParams bean) {
        // The base class always sees the update; the walk-specific NavigationData is built only
        // when navStatus is not 3.
        super.onNavParams(bean);
        if (navStatus == 3) {
            return;
        }
        // Each field is copied from one NavParams getter: session id, tag, level, priority, count
        // and status fill, in that order, current road, next road, distance to next road, left
        // distance, left time and speed.
        NavigationData navigationData = new NavigationData();
        navigationData.setCurrentRoadName(bean.getSessionId());
        navigationData.setNextRoadName(bean.getTag());
        navigationData.setDistanceToNextRoad(bean.getLevel());
        navigationData.setLeftDistance(bean.getPriority());
        navigationData.setLeftTime(bean.getCount());
        navigationData.setCurrentSpeed(bean.getStatus());

        // The interval value selects the turn icon name; if loading fails the error is logged and
        // the data is still posted, only without an icon.
        int iconType = bean.getInterval();
        String iconName = NaviUtil.getNaviIconName(iconType);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapLoader.load(context, iconName, defaultRes);
        } catch (Exception ex) {
            TLog.e("[navisdk_walk]", 1, "manager onUpdateNavData turn bitmap:" + ex.getMessage());
        }
        if (bitmap != null) {
            navigationData.setTurnIcon(bitmap);
        }

        // Nothing is posted without a view hub or a current route, since the update is keyed by
        // the current route id.
        if (null != naviViewHub && null != currentRoute) {
            naviViewHub.postNavigationData(currentRoute.getRouteId(), navigationData);
        }
    }

    /**
     * Runs the initial search off the main thread and reports the outcome on the main thread
     * through routeSearchListener.
     */
    class RouteSearchTask extends AsyncTask<Void, Integer, RouteSearchResult> {

        @Override
        protected RouteSearchResult doInBackground(Void... voids) {
            // Both extra arguments are passed as null.
            return routeSearcher.searchRoute(startPoi, endPoi, null, null);
        }

        @Override
        protected void onPostExecute(RouteSearchResult routeSearchResult) {
            super.onPostExecute(routeSearchResult);
            routeSearchTask = null;
            // convertRoutes returns null for a null result or a nonzero errcode, so the null check
            // short-circuits before the errcode read on a null result.
            ArrayList<RouteWrapper> routeWrappers = convertRoutes(routeSearchResult);
            // A type 7 result with errcode 0 gives an empty list and is reported as a failure with
            // errCode 0; a null result is reported as -1 with a fixed message.
            if (routeWrappers == null || routeWrappers.size() == 0 || routeSearchResult.errcode != 0) {
                if (null != routeSearchListener) {
                    int errCode = routeSearchResult != null ? routeSearchResult.errcode : -1;
                    String errMsg = routeSearchResult != null ? routeSearchResult.errmsg : "search result is null";
                    TLog.e("Tag", 1, "onSearchFailure：" + errCode + "," + errMsg);
                    routeSearchListener.onSearchFailure(errCode, errMsg, 0);
                }
            } else {
                // Only a non-empty result replaces the manager's routeWrappers; a failure leaves
                // the previous routes in place.
                TencentWalkNaviManager.this.routeWrappers = routeWrappers;
                ArrayList<RouteData> routeDatas = NaviUtil.toRouteDataFromHolders(
                        routeWrappers);
                TLog.i("[navisdk_walk]", 1, "onSearchSuccess");
                if (null != routeSearchListener) {
                    routeSearchListener.onSearchSuccess(routeDatas, routeSearchResult.data, 0);
                }

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            routeSearchTask = null;
        }

        @Override
        protected void onCancelled(RouteSearchResult routeSearchResult) {
            super.onCancelled(routeSearchResult);
            routeSearchTask = null;
        }
    }


    /**
     * Re-search variant: sends reSearchParams to the searcher and, on success, makes the first new
     * route the active navigation route.
     */
    class RouteReSearchTask extends AsyncTask<Void, Integer, RouteSearchResult> {

        @Override
        protected RouteSearchResult doInBackground(Void... voids) {
            return routeSearcher.searchRouteFromRequest(reSearchParams);
        }

        @Override
        protected void onPostExecute(RouteSearchResult routeSearchResult) {
            super.onPostExecute(routeSearchResult);
            routeReSearchTask = null;
            ArrayList<RouteWrapper> routeWrappers = convertRoutes(routeSearchResult);
            // No separate errcode check is needed here, because convertRoutes already returns null
            // for a nonzero errcode, which takes this branch.
            if (routeWrappers == null || routeWrappers.size() == 0) {
                // 处理出错的情况
                int errCode = routeSearchResult != null ? routeSearchResult.errcode : -1;
                String errMsg = routeSearchResult != null ? routeSearchResult.errmsg : "search result is null";
                TLog.e("[navisdk_walk]", 1, "onSearchFailure：" + errCode + "," + errMsg);
                if (null != recalculateListener) {
                    recalculateListener.onSearchFailure(errCode, errMsg, 0);
                }

            } else {
                TencentWalkNaviManager.this.routeWrappers = routeWrappers;
                // Switches to the new list from its first route: the index is reset and
                // changeRoute is given getNaviRoutes() with index 0, before listeners are told.
                currentRouteIndex = 0;
                ArrayList<RouteData> routeDatas = NaviUtil.toRouteDataFromHolders(routeWrappers);
                changeRoute(null, null, getNaviRoutes(), 0, false);
                TLog.i("[navisdk_walk]", 1, "onReSearchSuccess");
                if (null != recalculateListener) {
                    recalculateListener.onSearchSuccess(routeDatas, routeSearchResult.data, 0);
                }
            }
        }

        @Override
        protected void onCancelled(RouteSearchResult routeSearchResult) {
            super.onCancelled(routeSearchResult);
            routeReSearchTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            routeReSearchTask = null;
        }
    }

    /**
     * Builds a re-search request from the latest matched location and the destination of the
     * current route. It logs and returns early when the tracker has no location, when either route
     * is null, or when the destination or its point is missing.
     */
    private void recalculateRoute(Route startRoute, Route curRoute) {
        TLog.d("[navisdk_walk]", 1, "recalculate route");
        if (null != routeTracker) {
            // When routeTracker is null, matchedLocation keeps whatever value it already had, and
            // that value becomes the origin.
            matchedLocation = routeTracker.getLocation();
            if (null == matchedLocation) {
                TLog.e("[navisdk_walk]", 1, "recalculate route|can not get latest location!!!");
                return;
            }
        }

        if (null == curRoute) {
            TLog.e("[navisdk_walk]", 1, "recalculate route|can not get current route!!!");
            return;
        }

        if (null == startRoute) {
            TLog.e("[navisdk_walk]", 1, "recalculate route|can not get original route!!!");
            return;
        }

        Poi to = curRoute.to;
        GpsLocation origin = toGpsLocation(matchedLocation);
        if (null == to) {
            return;
        }
        if (null != to.point && to.point.toLatLng() != null) {
            TLog.e("[navisdk_walk]", 1, "终点：" + to.point.toLatLng().getLatitude() + "," + to.point.toLatLng().getLongitude() + "," + to.uid + ",起点：" + origin.getLatitude() + "," + origin.getLongitude());
            reSearchParams = new RouteSearchParams();
            // The searcher receives the original route id from startRoute, the current route id
            // from curRoute and the attached point index.
            reSearchParams.originalRouteId = startRoute.getRouteId();
            reSearchParams.routeId = curRoute.getRouteId();
            reSearchParams.attachedPointIndex = getAttachedPointIndex();
            reSearchParams.destination = to;
            reSearchParams.location = origin;
            // Cancels any pending re-search so that only the latest off-route request can replace
            // the routes.
            if (routeReSearchTask != null) {
                routeReSearchTask.cancel(true);
            }
            routeReSearchTask = new RouteReSearchTask();
            routeReSearchTask.executeOnExecutor(IoExecutor.getExecutor());
        } else {
            TLog.e("[navisdk_walk]", 1, "currentRoute to nul!");
        }
    }

    /**
     * 将RouteSearchResult中原有的路线转换为RouteWrapper
     *
     * @param result 原有查询结果
     * @return 转换后的路线列表，查询出错时为 null
     */
    private ArrayList<RouteWrapper> convertRoutes(RouteSearchResult result) {
        // An error result maps to null while an empty list means no usable routes; both callers
        // treat either one as a failure.
        if (result == null || result.errcode != 0) {
            return null;
        }
        ArrayList<RouteWrapper> list = new ArrayList<>();
        // Type 7 returns the empty list without reading result.routes.
        if (result.type == 7) {
            return list;
        }
        // Null entries are skipped, so routes [r1, null, r2] give two wrappers and list positions
        // no longer match result.routes.
        int len = result.routes.size();
        for (int i = 0; i < len; i++) {
            Route route = result.routes.get(i);
            if (route != null) {
                RouteWrapper wrapper = new RouteWrapper(route);
                list.add(wrapper);
            }
        }
        return list;
    }

    /**
     * Both overrides are fixed for walking: speed monitoring is always requested and the mode
     * value is always 1.
     */
    @Override
    protected boolean needsSpeedMonitor() {
        return true;
    }

    @Override
    protected int getNaviMode() {
        return 1;
    }


}
