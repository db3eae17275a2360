package com.tencent.map.search.ride;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.protocol.routesearch.WalkRouteReq;
import com.tencent.map.search.BaseRouteRequest;

/** A riding route request, packed for the route server (command CMD_ROUTE_BIKE). */
public class RideRouteRequest extends BaseRouteRequest {
    public static final int CMD = 10103;

    private final int type;

    public RideRouteRequest(Poi from, Poi to, int reason, int limit, String city, float angle, String routeId,
                            String routeExtra, int rerouteType, boolean needUrl, int accuracy, int speed, String imsi, int type) {
        super(from, to, reason, limit, city, angle, routeId, routeExtra, rerouteType, needUrl, accuracy, speed, imsi);
        this.type = type;
    }

    /** The IMSI goes as given to the constructor (already formatted); the one passed here is that same one. */
    @Override
    public byte[] toByteArray(String imsi) {
        WalkRouteReq req = toReq();
        // Set after toReq, which leaves type untouched, and only riding requests send it.
        req.type = type;
        // The command number and the sub-command name belong together, so change them as one.
        return pack(CMD, "CMD_ROUTE_BIKE", req);
    }
}
