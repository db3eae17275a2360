package com.tencent.map.search.ride;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.protocol.routesearch.CarRouteInfo;
import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.search.car.RouteSearchResult;

import java.util.ArrayList;

/** Turns the route server's riding answer into routes between the request's own ends. */
public class RideRouteResultParser {
    public static RouteSearchResult parse(int navType, RideRouteRequest request, WalkRouteRsp rsp) {
        RouteSearchResult result = new RouteSearchResult();
        result.rsp = rsp;
        result.routes = new ArrayList<>();
        if (rsp.routes != null) {
            for (CarRouteInfo info : rsp.routes) {
                Route route = RouteSerializerApi.toRoute(info);
                route.from = request.getFrom();
                route.to = request.getTo();
                result.routes.add(route);
            }
        }
        return result;
    }
}
