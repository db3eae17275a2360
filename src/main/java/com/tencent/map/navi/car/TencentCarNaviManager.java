package com.tencent.map.navi.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.engine.miscellaneous.NavParams;
import com.tencent.map.location.core.FusionGeoLocationAdapter;
import com.tencent.map.navi.TencentNaviListener;
import com.tencent.map.navi.TencentNaviManager;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.search.car.CarRouteSearcher;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.navi.surport.logutil.TLog;

import java.util.ArrayList;

import app.navigation.location.NavLocation;
import navi.util.BitmapLoader;
import navi.util.IoExecutor;
import navi.util.NaviUtil;
import navisdk.internal.base.engine.route.session.NaviCore;

/**
 * Car navigation manager: searches car routes (CarRouteSearcher) and drives along one of them,
 * for real or simulated.
 */
public class TencentCarNaviManager extends TencentNaviManager {
    private final CarRouteSearcher routeSearcher;
    private boolean enlargedIntersectionEnabled = true;
    private boolean guidedLaneEnabled = true;
    private TencentRouteSearchCallback routeSearchCallback;
    private RouteSearchTask searchTask;

    public TencentCarNaviManager(Context context) {
        super(context);
        routeSearcher = new CarRouteSearcher(context);
        geoLocationAdapter = FusionGeoLocationAdapter.getInstance(context);
    }

    /** Whether enlarged intersection images are shown while navigating. */
    public void setEnlargedIntersectionEnabled(boolean enabled) {
        this.enlargedIntersectionEnabled = enabled;
    }

    /** Whether the lanes to take are shown while navigating. */
    public void setGuidedLaneEnabled(boolean enabled) {
        this.guidedLaneEnabled = enabled;
    }

    public void addTencentNaviListener(TencentNaviListener listener) {
        super.addNaviListener(listener);
    }

    public void removeTencentNaviListener(TencentNaviListener listener) {
        super.removeNaviListener(listener);
    }

    /**
     * Searches car routes from one point to another through the way points; the answer reaches the
     * callback on the main thread. The routes found are the ones startNavi chooses from.
     */
    public void searchRoute(NaviPoi from, NaviPoi to, ArrayList<NaviPoi> wayPoints, CarRouteSearchOptions options,
            TencentRouteSearchCallback callback) throws Exception {
        if (from == null || to == null) {
            throw new NullPointerException("The start point and end point cannot be null !");
        }
        routeSearchCallback = callback;
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new RouteSearchTask(from, to, wayPoints, options);
        searchTask.executeOnExecutor(IoExecutor.getExecutor());
    }

    /** Navigates along the route of the last search at index. */
    public void startNavi(int index) throws Exception {
        currentRouteIndex = index;
        super.startNavigation(null, null, index, false, 0);
    }

    /** Drives along the route of the last search at index, simulated. */
    public void startSimulateNavi(int index) throws Exception {
        currentRouteIndex = index;
        super.startNavigation(null, null, index, true, 0);
    }

    public void stopNavi() {
        super.stopNavigation();
    }

    public void stopSimulateNavi() {
        super.stopNavigation();
    }

    @Override
    protected int getNaviMode() {
        return 0;
    }

    @Override
    protected void prepareNavigation() {
        carRouteSelector = new CarRouteSelector(getNaviRoutes(), currentRouteIndex);
        naviRouteSession = new NaviCore(0);
        naviRouteSession.getLocationController().start();
        naviRouteSession.getLocationController().addListener(this);
    }

    /** Each location of the navigation goes to the guidance session. */
    @Override
    public void onMatchLocation(NavLocation location) {
        super.onMatchLocation(location);
        if (naviRouteSession != null && isNavigating()) {
            naviRouteSession.getSession().updateLocation(location);
        }
    }

    /** What the guidance computed becomes the navigation data of the views and listeners. */
    @Override
    public void onNavParams(NavParams navParams) {
        super.onNavParams(navParams);
        if (navStatus == 3 || currentRoute == null) {
            return;
        }
        currentRoute.remainingDistance = navParams.getPriority();
        NavigationData navigationData = new NavigationData();
        navigationData.setCurrentRoadName(navParams.getSessionId());
        navigationData.setNextRoadName(navParams.getTag());
        navigationData.setDistanceToNextRoad(navParams.getLevel());
        navigationData.setLeftDistance(navParams.getPriority());
        navigationData.setLeftTime(navParams.getCount());
        navigationData.setCurrentSpeed(navParams.getStatus());
        try {
            Bitmap turn = BitmapLoader.load(context, NaviUtil.getNaviIconName(navParams.getInterval()), defaultRes);
            navigationData.setTurnIcon(turn);
        } catch (Exception e) {
            TLog.e("[navisdk_carnavi]", 1, "turn bitmap:" + e.getMessage());
        }
        if (naviViewHub != null) {
            naviViewHub.postNavigationData(currentRoute.getRouteId(), navigationData);
        }
    }

    class RouteSearchTask extends AsyncTask<Void, Integer, RouteSearchResult> {
        private final NaviPoi from;
        private final NaviPoi to;
        private final ArrayList<NaviPoi> wayPoints;
        private final CarRouteSearchOptions options;

        RouteSearchTask(NaviPoi from, NaviPoi to, ArrayList<NaviPoi> wayPoints, CarRouteSearchOptions options) {
            this.from = from;
            this.to = to;
            this.wayPoints = wayPoints;
            this.options = options;
        }

        @Override
        protected RouteSearchResult doInBackground(Void... params) {
            return routeSearcher.searchRoute(from, to, wayPoints, options);
        }

        @Override
        protected void onPostExecute(RouteSearchResult result) {
            searchTask = null;
            if (result == null || result.errcode != 0 || result.routes == null || result.routes.isEmpty()) {
                if (routeSearchCallback != null) {
                    routeSearchCallback.onRouteSearchFailure(result == null ? -1 : result.errcode,
                            result == null ? null : result.errmsg);
                }
                return;
            }
            ArrayList<RouteWrapper> wrappers = new ArrayList<>();
            ArrayList<Route> routes = new ArrayList<>();
            for (Route route : result.routes) {
                if (route != null) {
                    wrappers.add(new RouteWrapper(route));
                    routes.add(route);
                }
            }
            // a search while navigating keeps the routes being driven
            if (!isNavigating()) {
                routeWrappers = wrappers;
            }
            if (routeSearchCallback != null) {
                routeSearchCallback.onRouteSearchSuccess(NaviUtil.toRouteDataList(routes));
            }
        }
    }
}
