package com.tencent.map.search.walk;

import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.search.car.RouteSearchResult;

/** Turns the route server's walking answer into routes between the request's own ends. */
public class WalkRouteResultParser {
    /**
     * navType is not used, and each route gets the request's own ends.
     */
    public static RouteSearchResult parse(int navType, WalkRouteRequest request, WalkRouteRsp rsp) {
        return request.toResult(rsp);
    }
}
