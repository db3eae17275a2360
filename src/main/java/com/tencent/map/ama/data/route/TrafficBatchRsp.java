package com.tencent.map.ama.data.route;

import java.util.ArrayList;

/**
 * A traffic server answer: refreshed traffic for the routes asked about.
 */
public class TrafficBatchRsp {
    /**
     * One item per route, each naming its route by routeID.
     */
    public ArrayList<TrafficRefreshItem> trafficRefreshItems;
}
