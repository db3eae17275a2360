package com.tencent.map.search.walk;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.search.BaseRouteRequest;

/** A walking route request, packed for the route server (command CMD_ROUTE_WALK). */
public class WalkRouteRequest extends BaseRouteRequest {
    public static final int CMD = 10102;

    public WalkRouteRequest(Poi from, Poi to, int reason, int limit, String city, float angle, String routeId,
                            String routeExtra, int rerouteType, boolean needUrl, int accuracy, int speed, String imsi) {
        super(from, to, reason, limit, city, angle, routeId, routeExtra, rerouteType, needUrl, accuracy, speed, imsi);
    }

    /** The IMSI goes as given to the constructor (already formatted); the one passed here is that same one. */
    @Override
    public byte[] toByteArray(String imsi) {
        // Unlike riding, no type is sent, and the rest of the request is the same.
        return pack(CMD, "CMD_ROUTE_WALK", toReq());
    }
}
