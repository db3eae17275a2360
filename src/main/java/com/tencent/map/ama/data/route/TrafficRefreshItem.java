package com.tencent.map.ama.data.route;

import java.util.ArrayList;

/**
 * Refreshed traffic of one route.
 */
public class TrafficRefreshItem {
    public String routeID;
    /**
     * Each event covers a stretch by route point index; RouteTrafficEvent lists the statuses.
     */
    public ArrayList<RouteTrafficEvent> trafficEvents;
}
