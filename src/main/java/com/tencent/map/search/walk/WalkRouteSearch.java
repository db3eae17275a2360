/*
 * Requests a walking route from a server and turns the reply into a RouteSearchResult, following
 * the same flow as the ride search: build a WalkRouteRequest, store it in rideRoute, post it
 * through NetManager, unpack the package, then hand the stored request and the decoded
 * WalkRouteRsp to WalkRouteResultParser. Network failures become errcode 1001 or 1002 under the
 * walk error domain. A failed decode or parse becomes errcode 3001 inside parseRoute itself, so
 * toRouteResult returns parseRoute's result without a null check. The request carries no route
 * type, unlike the ride request.
 */
package com.tencent.map.search.walk;

import navi.util.BitmapLoader;
import navi.util.NaviUtil;
import navi.util.StringUtil2;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.search.BaseRouteRequest;
import com.tencent.map.search.BaseRouteSearch;
import com.tencent.map.search.JceRequestManager;
import com.tencent.map.search.RouteSearchError;
import com.tencent.map.search.RouteSearchOptions;
import com.tencent.map.search.RouteSearchParams;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.map.tools.net.exception.NetUnavailableException;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class WalkRouteSearch extends BaseRouteSearch {
    /**
     * Created once per instance from the application context; it is attached to every request
     * built here and reused to unpack both the reply package and the route response.
     */
    private JceRequestManager codec;
    /**
     * Holds the most recent walking request; parseRoute passes it to WalkRouteResultParser, so it
     * must be assigned before toRouteResult runs in the same call.
     */
    private WalkRouteRequest rideRoute;

    public WalkRouteSearch(Context context) {
        super(context);
        this.codec = new JceRequestManager(context.getApplicationContext());
    }

    /**
     * Failures while posting, or an exception carried on the response, go to buildErrorResult; any
     * other reply is decoded with navType 6.
     */
    public RouteSearchResult searchRoute(NaviPoi startPoi, NaviPoi endPoi, ArrayList<NaviPoi> midPoi, RouteSearchOptions options) {
        this.rideRoute = buildWalkRequest(startPoi, endPoi, midPoi, options);
        System.currentTimeMillis();
        NetResponse response = null;
        try {
            response = postRequest(this.rideRoute);
        } catch (Exception e) {
            return buildErrorResult(e);
        }
        // A null response skips this branch and reaches toRouteResult, which reports it as errcode
        // 3001.
        if (!(response == null || response.exception == null)) {
            Exception exception = response.exception;
            return buildErrorResult(exception);
        }
        System.currentTimeMillis();
        return toRouteResult(response, 6);
    }

    // Searches from the current location in params to the destination held there.
    public RouteSearchResult searchRouteFromRequest(RouteSearchParams params) {
        NaviPoi startPoi = new NaviPoi(params.location.getLatitude(), params.location.getLongitude());
        // The destination point is stored as E6 integers, so dividing by 1E06 gives degrees, e.g.
        // 121473701 becomes 121.473701.
        NaviPoi endPoi = new NaviPoi(params.destination.point.getLatitudeE6() / 1E06, params.destination.point.getLongitudeE6() / 1E06);
        // Carries the destination uid through, so buildWalkRequestFrom can set it as the uid of
        // the destination Poi.
        endPoi.setPoiId(params.destination.uid);
        this.rideRoute = buildWalkRequestFrom(startPoi, endPoi, null, params);
        System.currentTimeMillis();
        NetResponse response = null;
        try {
            response = postRequest(this.rideRoute);
        } catch (Exception e) {
            return buildErrorResult(e);
        }
        if (!(response == null || response.exception == null)) {
            Exception exception = response.exception;
            return buildErrorResult(exception);
        }
        System.currentTimeMillis();
        return toRouteResult(response, 6);
    }

    private RouteSearchResult buildErrorResult(Exception e) {
        // An UnknownHostException is logged through its toString text; other exceptions are handed
        // to the logger as objects.
        TLog.e("navisdk", 1, new Object[]{"doSearchRoute_walk_error: ", e instanceof UnknownHostException ? e.toString() : e});
        RouteSearchResult searchResult = new RouteSearchResult();
        // Shares the static domain field with the ride search, so it reflects whichever search
        // failed last.
        RouteSearchError.domain = "RouteSearchErrorDomainWalk";
        // Only a NetUnavailableException maps to 1002; every other exception maps to 1001.
        if (e instanceof NetUnavailableException) {
            searchResult.errcode = 1002;
            searchResult.errmsg = "无网络";
        } else {
            searchResult.errcode = 1001;
            searchResult.errmsg = "网络错误";
        }
        return searchResult;
    }

    private WalkRouteRequest buildWalkRequest(NaviPoi startPoi, NaviPoi endPoi, ArrayList<NaviPoi> midPoi, RouteSearchOptions options) {
        GeoPoint fromGeoPoint = BitmapLoader.toGeoPoint(startPoi);
        GeoPoint toGeoPoint = BitmapLoader.toGeoPoint(endPoi);
        Poi fromPoi = new Poi();
        fromPoi.point = fromGeoPoint;
        fromPoi.uid = startPoi.getPoiId();
        Poi toPoi = new Poi();
        toPoi.point = toGeoPoint;
        toPoi.uid = endPoi.getPoiId();
        // The route id and extra are empty, the reroute type is 0, accuracy is fixed at 10 and
        // velocity at 0.
        WalkRouteRequest request = new WalkRouteRequest(fromPoi, toPoi, 0, 40, "", 0.0f, "", "", 0, false, 10, 0, NaviUtil.formatImsi(this.imsi));
        request.setRequestManager(this.codec);
        return request;
    }

    private WalkRouteRequest buildWalkRequestFrom(NaviPoi startPoi, NaviPoi endPoi, ArrayList<NaviPoi> midPoi, RouteSearchParams params) {
        GeoPoint fromGeoPoint = BitmapLoader.toGeoPoint(startPoi);
        GeoPoint toGeoPoint = BitmapLoader.toGeoPoint(endPoi);
        Poi fromPoi = new Poi();
        fromPoi.point = fromGeoPoint;
        fromPoi.uid = startPoi.getPoiId();
        Poi toPoi = new Poi();
        toPoi.point = toGeoPoint;
        toPoi.uid = endPoi.getPoiId();
        // Accuracy and velocity are truncated to int, e.g. 3.9 becomes 3, and the reroute fields
        // come from params.
        WalkRouteRequest request = new WalkRouteRequest(fromPoi, toPoi, 0, 40, "", 0.0f, params.routeId, params.routeExtra, params.rerouteType, false, (int) params.location.getAccuracy(), (int) params.location.getVelocity(), NaviUtil.formatImsi(this.imsi));
        request.setRequestManager(this.codec);
        return request;
    }

    private NetResponse postRequest(BaseRouteRequest rideRequest) throws Exception {
        NetResponse response = new NetResponse();
        // With no request or no URL nothing is posted, and the caller gets a freshly constructed
        // NetResponse rather than an exception.
        if (rideRequest == null) {
            return response;
        }
        String url = rideRequest.getUrl();
        if (StringUtil2.isEmpty(url)) {
            return response;
        }
        return NetManager.getInstance().doPost(url, "Android_NaviSDK", rideRequest.toByteArray(this.imsi), 5, null, null, 7000);
    }

    private RouteSearchResult toRouteResult(NetResponse response, int navType) {
        // The walk search reports invalid or empty data as 3001, where the ride search uses 4001.
        if (response == null || response.data == null) {
            RouteSearchResult emptyResult = new RouteSearchResult();
            emptyResult.errcode = 3001;
            emptyResult.errmsg = "返回数据无效（或空）";
            return emptyResult;
        }
        com.tencent.map.ama.protocol.sosomap.Package jcePackage = decodeResponse(response);
        RouteSearchResult routeResult = parseRoute(jcePackage, navType);
        if (routeResult != null) {
            JceStruct jceStruct = routeResult.rsp;
            if (jceStruct != null) {
                // Stores the serialized bytes of the raw route response in data, next to the
                // parsed result.
                routeResult.data = jceStruct.toByteArray("UTF-8");
            }
        }
        return routeResult;
    }

    private com.tencent.map.ama.protocol.sosomap.Package decodeResponse(NetResponse response) {
        com.tencent.map.ama.protocol.sosomap.Package jceGizpPackage = null;
        try {
            // Returns null when parsePackage throws; the exception is logged rather than
            // propagated.
            return this.codec.parsePackage(response.data, "UTF-8");
        } catch (Exception e) {
            TLog.e("navisdk", 4, "parse response", e);
            return jceGizpPackage;
        }
    }

    private RouteSearchResult parseRoute(com.tencent.map.ama.protocol.sosomap.Package jcePackage, int navType) {
        WalkRouteRsp rideRouteRsp = new WalkRouteRsp();
        // Starts at 1 so an exception from parseResponse counts as a failure.
        int result = 1;
        try {
            result = this.codec.parseResponse(jcePackage, rideRouteRsp, "UTF-8");
        } catch (Exception e) {
            TLog.e("navisdk", 4, "parse package", e);
        }
        // Only code 0 reaches the parser; a parser exception falls through to the 3001 result
        // below.
        if (result == 0) {
            try {
                return WalkRouteResultParser.parse(navType, this.rideRoute, rideRouteRsp);
            } catch (Exception e2) {
                TLog.e("navisdk", 4, "parse package", e2);
            }
        }
        // A non-zero code and a parser exception both end here with errcode 3001.
        RouteSearchResult emptyResult = new RouteSearchResult();
        emptyResult.errcode = 3001;
        emptyResult.errmsg = "返回数据无效（或空）";
        return emptyResult;
    }
}
