/*
 * Declares the callbacks a navigation display implements: backup routes added or removed, GPS
 * signal changes, show and hide pairs for the enlarged intersection and the guided lane, route
 * changes, smart location start and end, and navigation data and traffic updates.
 */
package com.tencent.map.navi;

import android.graphics.Bitmap;

import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A view that shows navigation state. NaviEventHub hands each registered view the events below.
 */
public interface INaviView {

    void onAddBackupRoutes(ArrayList<RouteData> routes);

    /**
     * Backup routes come in as RouteData but are removed by route id only.
     */
    void onDeleteBackupRoutes(ArrayList<String> routeIds);

    void onGpsRssiChanged(int rssi);

    void onGpsStrongNotify();

    void onGpsWeakNotify();

    void onShowEnlargedIntersection(Bitmap bitmap);

    void onHideEnlargedIntersection();

    void onShowGuidedLane(Bitmap bitmap);

    void onHideGuidedLane();

    void onShowGuidedLaneInfo(GuidedLaneInfo info);

    void onRouteDidChange(RouteData route, ArrayList<TrafficItem> trafficItems);

    void onSmartLocStart();

    void onSmartLocEnd();

    void onUpdateNavigationData(NavigationData data);

    void onUpdateTraffic(RouteTrafficStatus status);

    /**
     * This second traffic overload passes the route id, the total and left distances, the points
     * and the traffic items separately, with isAllTraffic as a flag.
     */
    void onUpdateTraffic(String routeId, int totalDistance, int leftDistance, ArrayList<LatLng> points,
            ArrayList<TrafficItem> trafficItems, boolean isAllTraffic);

    void onUpdateBackupRoutesTraffic(ArrayList<RouteTrafficStatus> statuses);
}
