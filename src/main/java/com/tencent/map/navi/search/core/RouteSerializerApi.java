/*
 * Turns car route requests into the route server's bytes and its answers into a RouteSearchResult
 * of Route objects. init must run first, because both instance methods read the static appContext
 * it sets. routeRspDeserializer unpacks the package, checks the server's code and builds each
 * route with toRoute, which BaseRouteRequest also reuses for walking and riding answers.
 */
package com.tencent.map.navi.search.core;

import android.content.Context;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RoutePassPlace;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.ama.protocol.routesearch.CarRouteInfo;
import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.navi.search.bean.ReqExtraParam;
import com.tencent.map.search.JceRequestManager;
import com.tencent.map.search.RouteSearchDataException;
import com.tencent.map.search.car.CarRouteReqParam;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.map.search.car.SearchResultUtil;
import com.tencent.navi.surport.logutil.TLog;

import java.util.ArrayList;

/**
 * Packs car route requests into the route server's bytes and reads its answers back into routes.
 * Packing needs the app's device facts: the route searches give their context once (init).
 */
public class RouteSerializerApi {
    private static final String ENCODING = "UTF-8";
    /**
     * Shared by every instance; null until init runs, and then handed on as null to the packing
     * and parsing calls.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, not the caller's, so the static field does not hold on to
        // a short-lived context such as an activity.
        appContext = context.getApplicationContext();
    }

    /** The packed request; null when it cannot be packed. */
    public byte[] routeReqSerializer(CarRouteReqParam param, ReqExtraParam extra) {
        try {
            return param.toByteArray(appContext);
        } catch (RouteSearchDataException | RuntimeException e) {
            TLog.e("[navisdk_search]", 1, e);
            return null;
        }
    }

    /** The routes answered; errcode 200102 when the bytes are no answer, the server's code when it refused. */
    public RouteSearchResult routeRspDeserializer(byte[] data) {
        RouteSearchResult result = new RouteSearchResult();
        CarRouteRsp rsp = new CarRouteRsp();
        int code;
        try {
            JceRequestManager manager = new JceRequestManager(appContext);
            Package pkg = manager.parsePackage(data, ENCODING);
            code = manager.parseResponse(pkg, rsp, ENCODING);
        } catch (Exception e) {
            // Any exception while building the manager or parsing the bytes lands here, leaving
            // routes and navSessionId unset.
            result.errcode = 200102;
            result.errmsg = "返回数据无法解析";
            return result;
        }
        // A nonzero server code stops before any route is read, so errcode carries the server's
        // own number.
        if (code != 0) {
            result.errcode = code;
            result.errmsg = "路线服务返回错误 " + code;
            return result;
        }
        result.navSessionId = rsp.navSessionId;
        result.routes = new ArrayList<>();
        // A null route list still yields an empty, non-null routes list with errcode 0;
        // RouteResultConverter.processResult later makes that 200103.
        if (rsp.routes != null) {
            for (CarRouteInfo info : rsp.routes) {
                result.routes.add(toRoute(info));
            }
        }
        return result;
    }

    public static Route toRoute(CarRouteInfo info) {
        Route route = new Route();
        route.setRouteId(info.routeid);
        SearchResultUtil.applyCoors(info.coors, route);
        route.distance = info.distance;
        route.time = info.time;
        route.passes = new ArrayList<>();
        if (info.pass != null) {
            for (int i = 0; i < info.pass.size(); i++) {
                SimplePOIResultInfo pass = info.pass.get(i);
                RoutePassPlace place = new RoutePassPlace();
                place.uid = pass.uid;
                place.name = pass.query;
                if (pass.point != null) {
                    place.point = new GeoPoint(pass.point.latitude, pass.point.longitude);
                    place.originalPoint = new GeoPoint(pass.point.latitude, pass.point.longitude);
                }
                // A via point with no matching pass_index entry gets index 0; for example, three
                // passes with two indexes give the third pass index 0.
                place.pointIndex = info.pass_index != null && i < info.pass_index.size() ? info.pass_index.get(i) : 0;
                route.passes.add(place);
            }
        }
        // the route's legs: from the start and from each via point on
        route.segments = new ArrayList<>();
        // Legs number one more than the passes: via points at indexes 40 and 90 give three legs,
        // the first keeping RouteSegment's default start and the others starting at 40 and 90.
        route.segments.add(new RouteSegment());
        for (RoutePassPlace place : route.passes) {
            RouteSegment leg = new RouteSegment();
            leg.startNum = place.pointIndex;
            route.segments.add(leg);
        }
        return route;
    }
}
