/*
 * Extends INaviView with the calls a navigation session's map view receives. They cover start and
 * stop, the view's resume, pause, reset and refresh, and the route set with its focused or changed
 * route. Backup routes, attached points, parallel roads and GPS strength are also delivered. So
 * are navigation and lane events, map image bytes and day or night resources. release ends the
 * view's part in the session.
 */
package com.tencent.map.ui;

import com.tencent.map.ama.data.route.BackupRoute;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteAttachedPoint;
import com.tencent.map.engine.miscellaneous.LaneGuideInfo;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.guide.event.NaviEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view of a navigation session (CarNaviView): what NaviEventHub and TencentNaviManager
 * call on it besides the INaviView events.
 */
public interface NaviMapView extends INaviView {

    void onStartNavi();

    void onStopNavi();

    void onViewResume();

    void onViewPause();

    void onViewReset();

    void onViewRefresh();

    void onViewTextUpdate(String text);

    void showRoutes(List<Route> routes, String currentRouteId);

    void onRouteUpdate(List<Route> routes, String focusedRouteId);

    void onRouteInfo(int id, String info);

    void onRouteChanged(Route route);

    void onBackupRoutes(ArrayList<BackupRoute> routes);

    void onBackupRoutesAdded(ArrayList<Route> routes);

    void onAttachedPoint(RouteAttachedPoint point);

    void onParallelRoad(ParallelRoadStatus status);

    void onGpsStatusChanged(boolean isStrong);

    void onNaviEvent(NaviEventInfo info);

    void onMapImage(byte[] image);

    void onChangeRes(boolean isDay);

    void onFollowRouteClick(String routeId);

    void onLaneEvent(LaneGuideInfo laneInfo);

    void release();
}
