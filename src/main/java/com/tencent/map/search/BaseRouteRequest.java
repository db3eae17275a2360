/*
 * Holds the fields that walking and riding route requests share and fills a WalkRouteReq from
 * them. Subclasses call toReq and then pack with their own command, which needs a
 * JceRequestManager set beforehand. Answers come back through toResult, which reuses
 * RouteSerializerApi.toRoute and gives each route this request's ends.
 */
package com.tencent.map.search;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.protocol.routesearch.CarRouteInfo;
import com.tencent.map.ama.protocol.routesearch.SimplePOIRequestInfo;
import com.tencent.map.ama.protocol.routesearch.WalkRouteReq;
import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.map.ama.protocol.common.Point;
import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.search.car.RouteSearchResult;

import java.util.ArrayList;

/** A walking or riding route request: where it goes and how it is packed for the route server. */
public abstract class BaseRouteRequest {
    /**
     * Set after construction through setRequestManager; while it is null, pack returns null and so
     * does toByteArray.
     */
    protected JceRequestManager requestManager;

    private final Poi from;
    private final Poi to;
    private final int reason;
    private final int limit;
    private final String city;
    private final float angle;
    private final String routeId;
    private final String routeExtra;
    private final int rerouteType;
    private final boolean needUrl;
    private final int accuracy;
    private final int speed;
    /**
     * Sent as stored; toReq uses this value and ignores the imsi argument of toByteArray.
     */
    private final String imsi;

    protected BaseRouteRequest(Poi from, Poi to, int reason, int limit, String city, float angle, String routeId,
                               String routeExtra, int rerouteType, boolean needUrl, int accuracy, int speed, String imsi) {
        this.from = from;
        this.to = to;
        this.reason = reason;
        this.limit = limit;
        this.city = city;
        this.angle = angle;
        this.routeId = routeId;
        this.routeExtra = routeExtra;
        this.rerouteType = rerouteType;
        this.needUrl = needUrl;
        this.accuracy = accuracy;
        this.speed = speed;
        this.imsi = imsi;
    }

    public void setRequestManager(JceRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public String getUrl() {
        // Read on each call from a static that each BaseRouteSearch constructor overwrites, so the
        // URL is whatever the most recent construction set.
        return SearchUrls.SOSO_MAP_ROUTE_URL;
    }

    public Poi getFrom() {
        return from;
    }

    public Poi getTo() {
        return to;
    }

    /** The packed request; null before a request manager is set. */
    public abstract byte[] toByteArray(String imsi);

    /**
     * The request's fields as the route server reads them. The IMSI goes as given to the
     * constructor (already formatted).
     */
    protected WalkRouteReq toReq() {
        WalkRouteReq req = new WalkRouteReq();
        req.start = toRequestInfo(from);
        req.dest = toRequestInfo(to);
        req.reason = reason;
        req.limit = limit;
        // Null strings go out empty here and below (city, routeId, routeExtra, imsi), so the
        // request never carries a null text field.
        req.city = city == null ? "" : city;
        req.angle = angle;
        req.routeid = routeId == null ? "" : routeId;
        req.route_extra = routeExtra == null ? "" : routeExtra;
        req.reroute_type = rerouteType;
        req.need_url = needUrl;
        req.accuracy = accuracy;
        req.speed = speed;
        req.imsi = imsi == null ? "" : imsi;
        return req;
    }

    /** The route server's answer as routes between this request's own ends. */
    public RouteSearchResult toResult(WalkRouteRsp rsp) {
        RouteSearchResult result = new RouteSearchResult();
        // Keeps the raw answer. errcode stays 0 even when no routes come back, and data is left
        // unset here.
        result.rsp = rsp;
        result.routes = new ArrayList<>();
        if (rsp.routes != null) {
            for (CarRouteInfo info : rsp.routes) {
                Route route = RouteSerializerApi.toRoute(info);
                // toRoute sees only the answer's data, so the ends come from the request; every
                // route shares the same two Poi objects.
                route.from = from;
                route.to = to;
                result.routes.add(route);
            }
        }
        return result;
    }

    protected byte[] pack(int eCmd, String subCmd, JceStruct req) {
        if (requestManager == null) {
            return null;
        }
        // The package is built from the command number, its name and the request struct, then
        // encoded as UTF-8.
        Package pkg = requestManager.buildDefaultPackage(eCmd, subCmd, req);
        return pkg.toByteArray("UTF-8");
    }

    protected static SimplePOIRequestInfo toRequestInfo(Poi poi) {
        SimplePOIRequestInfo info = new SimplePOIRequestInfo();
        // The longitude goes first, then the latitude, both in E6 units (degrees times a million):
        // 39.9 degrees is sent as 39900000. poi and its point must not be null.
        info.point = new Point(poi.point.getLongitudeE6(), poi.point.getLatitudeE6());
        // A null or empty uid or name is sent as an empty string.
        info.uid = TextUtils.isEmpty(poi.uid) ? "" : poi.uid;
        info.name = TextUtils.isEmpty(poi.name) ? "" : poi.name;
        return info;
    }
}
