/*
 * Requests a riding route from a server and turns the reply into a RouteSearchResult. Both public
 * entry points build a RideRouteRequest, store it in rideRequest, post its encoded bytes through
 * NetManager, then pass the reply through decodeResponse and parseRoute, which hands the stored
 * request and the decoded WalkRouteRsp to RideRouteResultParser. Network failures become errcode
 * 1001 or 1002, and a reply that is missing or cannot be decoded becomes errcode 4001. The codec
 * built in the constructor is attached to each request through setRequestManager and also unpacks
 * the reply.
 */
package com.tencent.map.search.ride;

import navi.util.BitmapLoader;
import navi.util.NaviUtil;
import navi.util.StringUtil2;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.protocol.routesearch.WalkRouteRsp;
import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.ride.RideRouteSearchOptions;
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

public class RideRouteSearch extends BaseRouteSearch {
    /**
     * Created once per instance from the application context; it is attached to every request
     * built here and reused to unpack both the reply package and the route response inside it.
     */
    private JceRequestManager codec;
    /**
     * Holds the most recent request; parseRoute passes it to RideRouteResultParser, so it must be
     * assigned before toRouteResult runs in the same call.
     */
    private RideRouteRequest rideRequest;

    public RideRouteSearch(Context context) {
        super(context);
        this.codec = new JceRequestManager(context.getApplicationContext());
    }

    /**
     * Two kinds of failure lead to buildErrorResult: an exception thrown while posting, and a
     * response that carries its own exception; otherwise the reply is decoded with navType 6.
     */
    public RouteSearchResult searchRoute(NaviPoi startPoi, NaviPoi endPoi, ArrayList<NaviPoi> midPoi, RouteSearchOptions options) {
        this.rideRequest = buildRideRequest(startPoi, endPoi, midPoi, options);
        System.currentTimeMillis();
        NetResponse response = null;
        try {
            response = postRequest(this.rideRequest);
        } catch (Exception e) {
            return buildErrorResult(e);
        }
        // A null response skips this branch and reaches toRouteResult, which reports it as errcode
        // 4001.
        if (!(response == null || response.exception == null)) {
            Exception exception = response.exception;
            return buildErrorResult(exception);
        }
        System.currentTimeMillis();
        return toRouteResult(response, 6);
    }

    // Searches from the current location in params to the destination held there.
    public RouteSearchResult searchRouteFromRequest(RouteSearchParams params) {
        // The start comes from the current location in degrees; the destination point is stored as
        // E6 integers, so dividing by 1E06 gives degrees, e.g. 39908823 becomes 39.908823.
        NaviPoi startPoi = new NaviPoi(params.location.getLatitude(), params.location.getLongitude());
        NaviPoi endPoi = new NaviPoi(params.destination.point.getLatitudeE6() / 1E06, params.destination.point.getLongitudeE6() / 1E06);
        // Carries the destination uid through, so buildRideRequestFrom can set it as the uid of
        // the destination Poi.
        endPoi.setPoiId(params.destination.uid);
        this.rideRequest = buildRideRequestFrom(startPoi, endPoi, null, params);
        System.currentTimeMillis();
        NetResponse response = null;
        try {
            response = postRequest(this.rideRequest);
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
        // An UnknownHostException is logged through its toString text, while any other exception
        // is handed to the logger as the object itself.
        TLog.e("navisdk", 1, new Object[]{"doSearchRoute_ride_error: ", e instanceof UnknownHostException ? e.toString() : e});
        RouteSearchResult searchResult = new RouteSearchResult();
        // This is a static field that the walk search also sets, so it reflects whichever search
        // failed last.
        RouteSearchError.domain = "RouteSearchErrorDomainRide";
        // Only a NetUnavailableException maps to 1002; every other exception, UnknownHostException
        // included, maps to 1001.
        if (e instanceof NetUnavailableException) {
            searchResult.errcode = 1002;
            searchResult.errmsg = "无网络";
        } else {
            searchResult.errcode = 1001;
            searchResult.errmsg = "网络错误";
        }
        return searchResult;
    }

    private RideRouteRequest buildRideRequest(NaviPoi startPoi, NaviPoi endPoi, ArrayList<NaviPoi> midPoi, RouteSearchOptions options) {
        GeoPoint fromGeoPoint = BitmapLoader.toGeoPoint(startPoi);
        GeoPoint toGeoPoint = BitmapLoader.toGeoPoint(endPoi);
        Poi fromPoi = new Poi();
        fromPoi.point = fromGeoPoint;
        fromPoi.uid = startPoi.getPoiId();
        Poi toPoi = new Poi();
        toPoi.point = toGeoPoint;
        toPoi.uid = endPoi.getPoiId();
        int type = 0;
        // Any other options type, or null, leaves the route type at 0.
        if (options != null && options instanceof RideRouteSearchOptions) {
            type = ((RideRouteSearchOptions) options).getType();
        }
        // Built like buildRideRequestFrom, but the route id and extra are empty, the reroute type
        // is 0, accuracy is fixed at 10 and velocity at 0.
        RideRouteRequest request = new RideRouteRequest(fromPoi, toPoi, 0, 40, "", 0.0f, "", "", 0, false, 10, 0, NaviUtil.formatImsi(this.imsi), type);
        request.setRequestManager(this.codec);
        return request;
    }

    private RideRouteRequest buildRideRequestFrom(NaviPoi startPoi, NaviPoi endPoi, ArrayList<NaviPoi> midPoi, RouteSearchParams params) {
        GeoPoint fromGeoPoint = BitmapLoader.toGeoPoint(startPoi);
        GeoPoint toGeoPoint = BitmapLoader.toGeoPoint(endPoi);
        Poi fromPoi = new Poi();
        fromPoi.point = fromGeoPoint;
        fromPoi.uid = startPoi.getPoiId();
        Poi toPoi = new Poi();
        toPoi.point = toGeoPoint;
        toPoi.uid = endPoi.getPoiId();
        // Accuracy and velocity are truncated to int, e.g. 12.7 becomes 12; the final route type
        // is always 0 here, unlike in buildRideRequest.
        RideRouteRequest request = new RideRouteRequest(fromPoi, toPoi, 0, 40, "", 0.0f, params.routeId, params.routeExtra, params.rerouteType, false, (int) params.location.getAccuracy(), (int) params.location.getVelocity(), NaviUtil.formatImsi(this.imsi), 0);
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
        // The body is the request serialized with this instance's imsi, posted under the
        // Android_NaviSDK label.
        return NetManager.getInstance().doPost(url, "Android_NaviSDK", rideRequest.toByteArray(this.imsi), 5, null, null, 7000);
    }

    private RouteSearchResult toRouteResult(NetResponse response, int navType) {
        // Missing data is reported with the same 4001 result used below when decoding fails.
        if (response == null || response.data == null) {
            RouteSearchResult emptyResult = new RouteSearchResult();
            emptyResult.errcode = 4001;
            emptyResult.errmsg = "返回数据无效（或空）";
            return emptyResult;
        }
        // Decoding has two stages: decodeResponse unpacks the outer package, then parseRoute
        // extracts the route response and builds the result; each stage yields null on failure.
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
        if (routeResult == null) {
            RouteSearchResult emptyResult = new RouteSearchResult();
            emptyResult.errcode = 4001;
            emptyResult.errmsg = "返回数据无效（或空）";
            return emptyResult;
        }
        return routeResult;
    }

    private com.tencent.map.ama.protocol.sosomap.Package decodeResponse(NetResponse response) {
        com.tencent.map.ama.protocol.sosomap.Package jceGizpPackage = null;
        // Guards null input so that every decoding failure, thrown parse errors included, comes
        // back as null.
        if (!(response == null || response.data == null)) {
            try {
                jceGizpPackage = this.codec.parsePackage(response.data, "UTF-8");
            } catch (Exception e) {
                TLog.e("navisdk", 4, "parse response", e);
            }
        }
        return jceGizpPackage;
    }

    private RouteSearchResult parseRoute(com.tencent.map.ama.protocol.sosomap.Package jcePackage, int navType) {
        if (jcePackage == null) {
            return null;
        }
        WalkRouteRsp rideRouteRsp = new WalkRouteRsp();
        // Starts non-zero so an exception inside parseResponse is treated the same as a failure
        // code.
        int result = 1;
        try {
            result = this.codec.parseResponse(jcePackage, rideRouteRsp, "UTF-8");
        } catch (Exception e) {
            TLog.e("navisdk", 4, "parse package", e);
        }
        if (result != 0) {
            return null;
        }
        try {
            // Receives the request stored by the calling search method together with the decoded
            // response.
            return RideRouteResultParser.parse(navType, this.rideRequest, rideRouteRsp);
        } catch (Exception e2) {
            TLog.e("navisdk", 4, "parse package", e2);
            return null;
        }
    }
}
