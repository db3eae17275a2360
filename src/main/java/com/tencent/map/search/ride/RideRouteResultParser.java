package com.tencent.map.search.ride;

import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.search.car.RouteSearchResult;

/** Turns the route server's riding answer into routes between the request's own ends. */
public class RideRouteResultParser {
    /**
     * navType is not used, and each route gets the request's own ends.
     */
    public static RouteSearchResult parse(int navType, RideRouteRequest request, WalkRouteRsp rsp) {
        return request.toResult(rsp);
    }
}
