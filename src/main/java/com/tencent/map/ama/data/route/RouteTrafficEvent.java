package com.tencent.map.ama.data.route;

/**
 * The traffic on one stretch of a route: from point index to point index, its status (0 smooth,
 * 1 slow, 2 very slow, 3 unknown, 4 jam) and the seconds it takes.
 */
public class RouteTrafficEvent {
    /**
     * For example, fromIndex 10, toIndex 25 and status 4 mean a jam between route points 10 and
     * 25.
     */
    public int fromIndex;
    public int toIndex;
    public int status;
    public int time;
}
