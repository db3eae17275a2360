// Stand-in for the navigation SDK's route server (SearchUrls.SOSO_MAP_ROUTE_URL, here the setting
// navi_search_url + "nav/route"): reads the JCE car, walking or riding route request the SDK posts
// and answers one route through the request's own points (start, via points, destination), its
// length measured along them, its time at city driving, walking or riding speed.
package com.zendalia.maas.backend;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;
import com.tencent.map.ama.protocol.routesearch.CarRouteInfo;
import com.tencent.map.ama.protocol.routesearch.CarRouteReq;
import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.protocol.routesearch.SimplePOIRequestInfo;
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo;
import com.tencent.map.ama.protocol.routesearch.WalkRouteReq;
import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.ama.protocol.sosomap.CmdResult;
import com.tencent.map.ama.protocol.sosomap.Header;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.map.search.ride.RideRouteRequest;
import com.tencent.map.search.walk.WalkRouteRequest;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navi.sdk.core.codec.buffer.BufferCodec;
import navi.util.GeoUtil;

public final class RouteApi {
    private static final String ENCODING = "UTF-8";
    /** Mercator metres per degree of longitude (the route shape's unit). */
    private static final double METRES_PER_DEGREE = 111319.49077777778;
    /** City driving speed the time is reckoned at, metres per minute (30 km/h). */
    private static final double METRES_PER_MINUTE = 500;
    /** Walking speed (5 km/h) and riding speed (15 km/h), metres per minute. */
    private static final double WALK_METRES_PER_MINUTE = 83;
    private static final double RIDE_METRES_PER_MINUTE = 250;

    private RouteApi() {
    }

    static void register(Router router) {
        router.add("nav/route", RouteApi::route);
    }

    private static Object route(ApiRequest request) {
        Package asked = new Package();
        asked.readFrom(new JceInputStream(request.body));
        JceInputStream in = new JceInputStream(asked.cEncodeType == 3 ? BufferCodec.decode(asked.busiBuff) : asked.busiBuff);
        in.setServerEncoding(ENCODING);
        if (asked.eCmd == WalkRouteRequest.CMD || asked.eCmd == RideRouteRequest.CMD) {
            return walkOrRide(asked.eCmd, in);
        }
        CarRouteReq req = new CarRouteReq();
        req.readFrom(in);
        if (asked.eCmd != 10101 || req.start == null || req.start.point == null || req.dest == null || req.dest.point == null) {
            return answer(10101, 1, "不是有起终点的驾车路线请求", null);
        }

        List<Point> stops = new ArrayList<>();
        stops.add(req.start.point);
        CarRouteInfo route = new CarRouteInfo();
        route.pass = new ArrayList<>();
        route.pass_index = new ArrayList<>();
        if (req.pass != null) {
            for (SimplePOIRequestInfo via : req.pass) {
                if (via != null && via.point != null) {
                    route.pass_index.add(stops.size());
                    stops.add(via.point);
                    SimplePOIResultInfo passed = new SimplePOIResultInfo();
                    passed.point = via.point;
                    passed.uid = via.uid;
                    passed.query = via.name;
                    route.pass.add(passed);
                }
            }
        }
        stops.add(req.dest.point);
        along(stops, METRES_PER_MINUTE, route);

        CarRouteRsp rsp = new CarRouteRsp();
        rsp.navSessionId = req.nav_session_id == null || req.nav_session_id.isEmpty() ? UUID.randomUUID().toString() : req.nav_session_id;
        rsp.routes = new ArrayList<>();
        rsp.routes.add(route);
        return answer(10101, 0, "", rsp);
    }

    /** A walking or riding route: straight from start to destination, at walking or riding speed. */
    private static Object walkOrRide(int cmd, JceInputStream in) {
        WalkRouteReq req = new WalkRouteReq();
        req.readFrom(in);
        if (req.start == null || req.start.point == null || req.dest == null || req.dest.point == null) {
            return answer(cmd, 1, "不是有起终点的路线请求", null);
        }
        List<Point> stops = new ArrayList<>();
        stops.add(req.start.point);
        stops.add(req.dest.point);
        CarRouteInfo route = new CarRouteInfo();
        along(stops, cmd == RideRouteRequest.CMD ? RIDE_METRES_PER_MINUTE : WALK_METRES_PER_MINUTE, route);
        WalkRouteRsp rsp = new WalkRouteRsp();
        rsp.routes = new ArrayList<>();
        rsp.routes.add(route);
        return answer(cmd, 0, "", rsp);
    }

    /** Fills the route's id, its shape through the stops, its length along them and its time at that speed. */
    private static void along(List<Point> stops, double metresPerMinute, CarRouteInfo route) {
        route.routeid = UUID.randomUUID().toString();

        double metres = 0;
        StringBuilder coors = new StringBuilder();
        long lastX = 0;
        long lastY = 0;
        for (int i = 0; i < stops.size(); i++) {
            Point p = stops.get(i);
            long x = (long) (p.longitude / 1e6 * METRES_PER_DEGREE);
            long y = (long) (Math.log(Math.tan((90 + p.latitude / 1e6) * Math.PI / 360)) / (Math.PI / 180) * METRES_PER_DEGREE);
            if (i == 0) {
                coors.append(x).append(',').append(y);
            } else {
                coors.append(',').append((x - lastX) * 100).append(',').append((y - lastY) * 100);
                metres += GeoUtil.distance(latLng(stops.get(i - 1)), latLng(p));
            }
            lastX = x;
            lastY = y;
        }
        route.coors = coors.toString();
        route.distance = (int) Math.round(metres);
        route.time = (int) Math.max(1, Math.round(metres / metresPerMinute));
    }

    private static LatLng latLng(Point p) {
        return new LatLng(p.latitude / 1e6, p.longitude / 1e6);
    }

    /** The reply envelope: the result code in its header, the BufferCodec-encoded answer as its body. */
    private static Router.Reply answer(int cmd, int code, String desc, JceStruct rsp) {
        Package reply = new Package();
        reply.eCmd = cmd;
        reply.cEncodeType = 3;
        Header head = new Header();
        head.stResult = new CmdResult();
        head.stResult.iErrCode = code;
        head.stResult.strErrDesc = desc;
        reply.head = head.toByteArray(ENCODING);
        reply.busiBuff = BufferCodec.encode(rsp == null ? new byte[0] : rsp.toByteArray(ENCODING));
        return new Router.Reply(200, "application/octet-stream", reply.toByteArray(ENCODING));
    }
}
