/*
 * Runs cycling route search and navigation on top of the shared navigation manager. searchRoute
 * checks the endpoints and key, stores the options and callback, and runs RouteSearchTask on the
 * IO executor. toRideRoutes converts the result into route wrappers, which are kept in
 * routeWrappers and reported through routeSearchListener to the caller's callback. Starting and
 * stopping navigation delegate to the base class with mode 2, and prepareNavigation creates the
 * session and registers this manager for location updates. When the rider goes off route while
 * navStatus is 1, recalculateRoute builds a request and runs RecalculateTask; on success it
 * switches navigation to the first new route and tells walk listeners. Starting a search or
 * recalculation cancels any earlier one of the same kind.
 */
package com.tencent.map.navi.ride;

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
import com.tencent.map.navi.TencentRideNaviListener;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.TencentWalkNaviListener;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.search.RouteSearchListener;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.map.search.RouteSearchParams;
import com.tencent.map.search.ride.RideRouteSearch;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class TencentRideNaviManager extends TencentNaviManager {
    private NaviPoi fromPoi;
    private NaviPoi toPoi;

    private RideRouteSearch routeSearcher;
    private RouteSearchTask searchTask;
    /**
     * Forwards results to the callback stored by searchRoute; the raw route bytes and the source
     * value are not passed on.
     */
    private RouteSearchListener routeSearchListener = new RouteSearchListener() {
        @Override
        public void onSearchFailure(int errorCode, String message, int source) {
            if (routeSearchCallback != null) {
                routeSearchCallback.onRouteSearchFailure(errorCode, message);
            }
        }

        @Override
        public void onSearchSuccess(ArrayList<RouteData> routeDataList, byte[] routeData, int source) {
            if (routeSearchCallback != null) {
                routeSearchCallback.onRouteSearchSuccess(routeDataList);
            }
        }
    };
    private RideRouteSearchOptions searchOptions;
    /**
     * Success is delivered only to registered listeners that are TencentWalkNaviListener
     * instances; failures are not reported to anyone.
     */
    private RouteSearchListener recalcListener = new RouteSearchListener() {
        @Override
        public void onSearchSuccess(ArrayList<RouteData> routeDataList, byte[] bytes, int i) {
            for (TencentNaviListener tencentNaviListener : naviListeners) {
                if (tencentNaviListener instanceof TencentWalkNaviListener) {
                    ((TencentWalkNaviListener) tencentNaviListener).onRecalculateRouteSuccess(routeDataList);
                }
            }
        }

        @Override
        public void onSearchFailure(int i, String s, int i1) {

        }
    };
    /**
     * Filled on the calling thread in recalculateRoute before the task starts, and read in the
     * task's background thread.
     */
    private RouteSearchParams recalcRequest;
    private RecalculateTask recalculateTask;
    private TencentRouteSearchCallback routeSearchCallback;

    /**
     * 骑行路线搜索和导航集成
     */
    public TencentRideNaviManager(Context pContext) {
        // The searcher and location adapter are both built from the constructor's context.
        super(pContext);
        uploadPolicy = 3;
        routeSearcher = new RideRouteSearch(pContext);
        geoLocationAdapter = FusionGeoLocationAdapter.getInstance(pContext);
    }

    /**
     * 添加骑行导航监听
     *
     * @param rideNaviListener
     */
    public void addTencentNaviListener(TencentRideNaviListener rideNaviListener) {
        super.addNaviListener(rideNaviListener);
    }

    /**
     * 移除骑行导航监听
     *
     * @param rideNaviListener
     */
    public void removeTencentNaviListener(TencentRideNaviListener rideNaviListener) {
        super.removeNaviListener(rideNaviListener);
    }

    /**
     * 创建骑行导航会话并注册定位回调
     */
    @Override
    protected void prepareNavigation() {
        if (searchOptions != null) {
            searchOptions.getType();
        }
        // Mode value 2 matches what getNaviMode returns and what startNavi passes to the base
        // class. This manager is added as a listener after the location controller starts.
        naviRouteSession = new NaviCore(2);
        naviRouteSession.getLocationController().start();
        naviRouteSession.getLocationController().addListener(this);
    }

    @Override
    public void onOffRoute() {
        TLog.d("[navisdk_ride]", 1, "onOffRoute");
        // Off-route events are ignored unless navStatus is 1; the base class handles the event
        // before the reroute request.
        if (navStatus != 1) {
            return;
        }
        super.onOffRoute();
        recalculateRoute(startRoute, currentRoute);
    }


    /*******************************************public***************************************************************/

    /**
     * 路线搜索
     */
    public void searchRoute(NaviPoi from, NaviPoi to, RideRouteSearchOptions options, TencentRouteSearchCallback pListener) throws Exception {
        // Null endpoints throw before any field changes. A failed key check reports 2006 to the
        // callback and returns, though the options and callback have already been stored.
        if (from == null || to == null) {
            TLog.e("[navisdk_ride]", 1, "search_ride_route_from_to_error!");
            throw new NullPointerException("The start point and end point cannot be null !");
        }
        searchOptions = options;
        routeSearchCallback = pListener;
        // step 1: check permission
        if (!NaviUtil.isKeyValid(context)) {
            if (routeSearchCallback != null) {
                TLog.e("[navisdk_ride]", 1, "isKeyValid is false");
                routeSearchCallback.onRouteSearchFailure(2006, "\u9274\u6743\u5931\u8d25");
            }
            return;
        }
        // start search
        fromPoi = from;
        toPoi = to;
        TLog.i("[navisdk_ride]", 1, new StringBuffer()
                .append("search_ride_route:")
                .append(fromPoi.getLatitude() + "," + fromPoi.getLongitude() + "," + fromPoi.getPoiId() + ";")
                .append(toPoi.getLatitude() + "," + toPoi.getLongitude() + "," + toPoi.getPoiId() + ".")
                .toString());
        // Cancelling the earlier task makes AsyncTask call onCancelled instead of onPostExecute,
        // so a stale result is never reported.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new RouteSearchTask();
        searchTask.executeOnExecutor(IoExecutor.getExecutor());
    }


    /**
     * 骑行开始导航
     *
     * @param index 需要导航的路线index
     */
    public void startNavi(int index) throws Exception {
        // The index selects a route from routeWrappers filled by the last successful search; this
        // differs from startSimulateNavi only in the fourth argument.
        super.startNavigation(null, null, index, false, 2);
    }

    /**
     * 骑行开始模拟导航
     *
     * @param index 需要导航的路线index
     */
    public void startSimulateNavi(int index) throws Exception {
        super.startNavigation(null, null, index, true, 2);
    }

    /**
     * 骑行停止导航
     */
    public void stopNavi() {
        super.stopNavigation();
    }

    /**
     * 骑行停止模拟导航
     */
    public void stopSimulateNavi() {
        TLog.d("[navisdk_ride]", 1, "stop simulate navigation");
        super.stopNavigation();
    }

    /**
     * 上报GPS状态信息
     */
    public void updateGpsStatus(String info, int avgLocInterval, String versionAndDeviceModel) {
        super.reportRouteEvent(info, avgLocInterval, versionAndDeviceModel);
    }

    @Override
    public void updateLocation(GpsLocation gpsLocation, int errCode, String address) {
        super.updateLocation(gpsLocation, errCode, address);
    }

    /**
     * respond to navListener changed
     */
    @Override
    public void onMatchLocation(NavLocation pLocation) {
        // Ignored when there is no session, that is, before prepareNavigation has run.
        if (pLocation == null || naviRouteSession == null) {
            return;
        }
        super.onMatchLocation(pLocation);
    }

    /**
     * 更新导航数据
     */
    @Override
    public void onNavParams(NavParams navData) {
        super.onNavParams(navData);
        // The base class processes the data first; the ride view update is skipped when navStatus
        // is 3 or there is no current route.
        if (navStatus == 3) {
            return;
        }

        if (currentRoute == null) {
            return;
        }

        NavigationData navigationData = new NavigationData();
        navigationData.setCurrentRoadName(navData.getSessionId());
        navigationData.setNextRoadName(navData.getTag());
        navigationData.setDistanceToNextRoad(navData.getLevel());
        navigationData.setLeftDistance(navData.getPriority());
        navigationData.setLeftTime(navData.getCount());
        navigationData.setCurrentSpeed(navData.getStatus());
        // set turn icon info
        String turnIconName = NaviUtil.getNaviIconName(navData.getInterval());
        Bitmap turn = null;
        // A failed icon load is only logged, and the data is still posted without a turn icon.
        try {
            turn = BitmapLoader.load(context, turnIconName, defaultRes);
        } catch (Exception e) {
            TLog.e("[navisdk_ride]", 1, "manager onUpdateNavData turn bitmap:" + e.getMessage());
        }
        if (turn != null) {
            navigationData.setTurnIcon(turn);
        }
        if (naviViewHub != null && currentRoute != null) {
            naviViewHub.postNavigationData(currentRoute.getRouteId(), navigationData);
        }
    }

    /**
     * 设置匹配定位信息
     */
    @Override
    public void setMatchLocationInfo(MatchLocationInfo matchInfo) {
        super.setMatchLocationInfo(matchInfo);
        // Expects naviRouteSession to have been created by prepareNavigation.
        naviRouteSession.getLocationController().setMatchLocationInfo(matchInfo);
    }
    /*************************************************private************************************************************/


    private void recalculateRoute(Route startRoute, Route currentRoute) {
        TLog.d("[navisdk_ride]", 1, "recalculate route");
        if (routeTracker != null) {
            matchedLocation = routeTracker.getLocation();
            if (matchedLocation == null) {
                TLog.e("[navisdk_ride]", 1, "recalculate route|can not get latest location!!!");
                return;
            }
        }
        if (currentRoute == null) {
            TLog.e("[navisdk_ride]", 1, "recalculate route|can not get current route!!!");
            return;
        }
        if (startRoute == null) {
            TLog.e("[navisdk_ride]", 1, "recalculate route|can not get original route!!!");
            return;
        }
        Poi end = currentRoute.to;
        GpsLocation start = toGpsLocation(matchedLocation);
        if (end == null) {
            return;
        }
        LatLng point = end.point.toLatLng();
        TLog.i("[navisdk_ride]", 1, "终点：(" + end.uid + "," + point.latitude + "," + point.longitude + "),,"
                + "起点：" + start.getLatitude() + "," + start.getLongitude());
        // A new request object is built each time so the task reads the values from this call.
        recalcRequest = new RouteSearchParams();
        recalcRequest.originalRouteId = startRoute.getRouteId();
        recalcRequest.routeId = currentRoute.getRouteId();
        recalcRequest.attachedPointIndex = getAttachedPointIndex();
        recalcRequest.destination = end;
        recalcRequest.location = start;
        if (searchOptions != null) {
            recalcRequest.type = searchOptions.getType();
        }
        // Only one reroute runs at a time; a newer off-route event cancels the older request.
        if (recalculateTask != null) {
            recalculateTask.cancel(true);
        }
        recalculateTask = new RecalculateTask();
        recalculateTask.executeOnExecutor(IoExecutor.getExecutor());
    }

    /**
     * Reads fromPoi, toPoi and searchOptions when the background work starts, not when the task is
     * created.
     */
    class RouteSearchTask extends AsyncTask<Void, Integer, RouteSearchResult> {

        @Override
        protected RouteSearchResult doInBackground(Void... params) {
            return routeSearcher.searchRoute(fromPoi, toPoi, null, searchOptions);
        }

        @Override
        protected void onPostExecute(RouteSearchResult rideRouteSearchResult) {
            super.onPostExecute(rideRouteSearchResult);
            // Clearing the reference stops a later searchRoute from cancelling a task that has
            // already finished.
            searchTask = null;
            ArrayList<RouteWrapper> rideRoutes = toRideRoutes(rideRouteSearchResult);
            if (rideRoutes == null || rideRoutes.size() == 0) {
                // A null result reports -1 and a null message. A successful result with no routes
                // reports its own code; for example, errcode 0 with type 7 gives an empty list and
                // a failure with code 0.
                int errcode = rideRouteSearchResult == null ? -1 : rideRouteSearchResult.errcode;
                String errmsg = rideRouteSearchResult == null ? null : rideRouteSearchResult.errmsg;
                TLog.e("[navisdk_ride]", 1, "onSearchFailure：" + errcode + "," + errmsg);
                if (routeSearchListener != null) {
                    routeSearchListener.onSearchFailure(errcode, errmsg, 0);
                }
                return;
            }
            // Stored so that startNavi and startSimulateNavi can pick a route by index.
            routeWrappers = rideRoutes;
            ArrayList<RouteData> routes = NaviUtil.toRouteDataFromHolders(routeWrappers);
            if (routeSearchListener != null) {
                TLog.i("[navisdk_ride]", 1, "onSearchSuccess");
                routeSearchListener.onSearchSuccess(routes, rideRouteSearchResult.data, 0);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            searchTask = null;
        }

        @Override
        protected void onCancelled(RouteSearchResult rideRouteSearchResult) {
            super.onCancelled(rideRouteSearchResult);
            searchTask = null;
        }
    }

    class RecalculateTask extends AsyncTask<Void, Integer, RouteSearchResult> {

        @Override
        protected RouteSearchResult doInBackground(Void... params) {
            return routeSearcher.searchRouteFromRequest(recalcRequest);
        }

        @Override
        protected void onPostExecute(RouteSearchResult rideRouteSearchResult) {
            super.onPostExecute(rideRouteSearchResult);
            recalculateTask = null;
            // The result is discarded if navigation stopped while the reroute was running.
            if (!isNavigating()) {
                TLog.e("[navisdk_ride]", 1, "no navigation state!!!");
                return;
            }
            ArrayList<RouteWrapper> rideRoutes = toRideRoutes(rideRouteSearchResult);
            if (rideRoutes == null || rideRoutes.size() == 0) {
                int errcode = rideRouteSearchResult == null ? -1 : rideRouteSearchResult.errcode;
                String errmsg = rideRouteSearchResult == null ? null : rideRouteSearchResult.errmsg;
                TLog.e("[navisdk_ride]", 1, "onSearchFailure：" + errcode + "," + errmsg);
                if (recalcListener != null) {
                    recalcListener.onSearchFailure(errcode, errmsg, 0);
                }
                return;
            }
            routeWrappers = rideRoutes;
            currentRouteIndex = 0;// 重算路，预览的Route在列表中的index为0
            ArrayList<RouteData> routes = NaviUtil.toRouteDataFromHolders(routeWrappers);
            // Navigation switches to the new route list before listeners are told of the success.
            changeRoute(null, null, getNaviRoutes(), currentRouteIndex, false);
            TLog.i("[navisdk_ride]", 1, "onSearchSuccess");
            if (recalcListener != null) {
                recalcListener.onSearchSuccess(routes, rideRouteSearchResult.data, 0);
            }
        }

        @Override
        protected void onCancelled(RouteSearchResult rideRouteSearchResult) {
            super.onCancelled(rideRouteSearchResult);
            recalculateTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            recalculateTask = null;
        }
    }

    /**
     * Returns null for a missing result or a nonzero errcode, and an empty list for type 7.
     * Otherwise it wraps the non-null routes in order, skipping nulls; for example, routes A,
     * null, B give two wrappers, so index 1 then refers to B.
     */
    private ArrayList<RouteWrapper> toRideRoutes(final RouteSearchResult pResult) {
        if (pResult == null || pResult.errcode != 0) {
            return null;
        }
        ArrayList<RouteWrapper> result = new ArrayList<>();
        if (pResult.type == 7) {
            return result;
        }
        int size = pResult.routes.size();
        for (int index = 0; index < size; index++) {
            Route r = pResult.routes.get(index);
            if (r != null) {
                result.add(new RouteWrapper(r));
            }
        }
        return result;
    }

    @Override
    protected int getNaviMode() {
        // Same mode value that startNavi passes to the base class and that prepareNavigation uses
        // for the session.
        return 2;
    }

    @Override
    protected boolean needsSpeedMonitor() {
        return true;
    }

}
