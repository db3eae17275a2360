/*
 * Builds car route requests from start, end and waypoint POIs plus options, posts them as
 * serialized bytes and turns the reply into a RouteSearchResult. Both search methods follow the
 * same order: fill the request, add device and network details, serialize, give the result
 * converter a chance to return early, post, check the response, parse, then record timings. The
 * request field holds the last request built or passed in and is read back while parsing, so
 * searches running at the same time on one instance would share it. Several result codes are
 * folded into one code before a search result is returned.
 */
package com.tencent.map.search.car;

import navi.sdk.core.common.format.DistanceFormatter;
import navi.util.BitmapLoader;
import navi.util.NaviUtil;
import navi.util.PrefUtils;
import navi.util.StringUtil2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RoutePassPlace;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.car.TruckRouteSearchParams;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.search.bean.ReqExtraParam;
import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.search.BaseRouteSearch;
import com.tencent.map.search.JceRequestManager;
import com.tencent.map.search.RouteResultConverter;
import com.tencent.map.search.RouteSearchOptions;
import com.tencent.map.search.RouteSearchParam;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.navi.surport.utils.DeviceUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线搜索
 */
public class CarRouteSearcher extends BaseRouteSearch {

    /**
     * Last request built or passed in; each search overwrites it, then hands it to postRequest and
     * parseResponse.
     */
    private RouteSearchParam request;
    /**
     * Applied only by searchRoute; searchRouteWithParam keeps whatever the caller set on its own
     * param.
     */
    private boolean multiRoute = false;
    /**
     * Created once per searcher and attached to every request this class builds or receives.
     */
    private JceRequestManager jceRequestManager;
    private RouteResultConverter resultConverter;


    public CarRouteSearcher(Context context) {
        // Only the application context is passed on, and the argument itself is not stored, so a
        // short-lived context given here is not held.
        super(context.getApplicationContext());
        jceRequestManager = new JceRequestManager(context.getApplicationContext());
        resultConverter = new RouteResultConverter();
    }

    /**
     * 设置多路线搜索
     */
    public void setMultiRoute(boolean multiRoute) {
        // Read only when searchRoute builds its next request, so it never changes a request
        // already sent.
        this.multiRoute = multiRoute;
    }

    /**
     * 直接用数据解析出路线
     */
    public RouteSearchResult searchRouteFromData(byte[] dataFromFile, NaviPoi from, NaviPoi to,
                                                 ArrayList<NaviPoi> wayPoints, RouteSearchOptions options) {
        // Parses bytes obtained elsewhere with no network call; the request is built only so
        // parseResponse can copy start, end and original waypoints onto the routes.
        RouteSearchParam param = buildReqParam(from, to, wayPoints, options);
        request = param;

        // Wrapping the bytes in a NetResponse lets parseResponse treat them like a server reply;
        // null bytes give the 200102 empty-response result, returned here without the folding to
        // 2001 that the search methods apply.
        NetResponse resp = new NetResponse();
        resp.data = dataFromFile;
        return parseResponse(resp, 4, buildReqParam(from, to, wayPoints, options));
    }

    /**
     * 搜索路线
     */
    public RouteSearchResult searchRoute(NaviPoi from, NaviPoi to, ArrayList<NaviPoi> wayPoints,
                                         RouteSearchOptions options) {
        // Start of the whole search; responseTime below spans building, posting and parsing, but
        // the early returns skip all timing.
        long startSearch = System.currentTimeMillis();

        request = buildReqParam(from, to, wayPoints, options);
        ((CarRouteReqParam) request).setMultiRoute(multiRoute);
        ReqExtraParam param = buildExtraParam(((CarRouteReqParam) request).getUserID());
        // These bytes are both checked by the converter and posted, so every request field must be
        // set before this line.
        byte[] postData = new RouteSerializerApi().routeReqSerializer((CarRouteReqParam) request, param);
        // A non-null result from checkRequest ends the search without posting; this method passes
        // reason 0 to every converter call.
        RouteSearchResult cacheResult = resultConverter.checkRequest(postData, 0);
        if (cacheResult != null) {
            cacheResult = normalizeErrcode(cacheResult);
            return cacheResult;
        }

        long startRequest = System.currentTimeMillis();
        NetResponse resp;
        // Any exception from the post, such as a network failure, becomes a result through the
        // converter instead of reaching the caller.
        try {
            resp = postRequest(request, postData);
        } catch (Exception e) {
            cacheResult = resultConverter.handleException(e, 0);
            return normalizeErrcode(cacheResult);
        }
        // Covers only the post; e.g. starting at 1,000 ms and finishing at 1,350 ms gives
        // requestTime 350.
        long requestTime = System.currentTimeMillis() - startRequest;

        // A non-null result means the reply was rejected, and it is returned as the converter
        // built it.
        RouteSearchResult errResult = resultConverter.checkResponse(resp, requestTime, 0);
        if (errResult != null) {
            return errResult;
        }

        long startParseResp = System.currentTimeMillis();
        // Parsing copies data from the current request onto each route, so request must still be
        // the one just posted.
        RouteSearchResult result = parseResponse(resp, 4, (CarRouteReqParam) request);
        // responseTime counts from startSearch, parseRespTime only from the start of parsing; both
        // go to processResult together with requestTime.
        long responseTime = System.currentTimeMillis() - startSearch;
        long parseRespTime = System.currentTimeMillis() - startParseResp;

        result = resultConverter.processResult(result, responseTime, parseRespTime, requestTime, 0);
        return normalizeErrcode(result);
    }

    /**
     * 按已有请求参数搜索路线
     */
    public RouteSearchResult searchRouteWithParam(CarRouteReqParam param) {
        // The caller's param becomes the current request, with its own reason, multiRoute and
        // other fields left as the caller set them.
        request = param;
        long startSearch = System.currentTimeMillis();

        //初始化jceManager
        param.setJceRequestManager(jceRequestManager);
        // The param's own reason is forwarded to every converter call below, unlike searchRoute,
        // which always uses 0.
        int reason = ((CarRouteReqParam) request).getReason();

        // The user id comes from the param, since no options are given to this method.
        ReqExtraParam extraParam = buildExtraParam(param.getUserID());

        //序列化
        byte[] postData = new RouteSerializerApi().routeReqSerializer(param, extraParam);

        RouteSearchResult cacheResult = resultConverter.checkRequest(postData, reason);
        if (cacheResult != null) {
            // 不要忘了错误码的补齐
            cacheResult = normalizeErrcode(cacheResult);
            return cacheResult;
        }

        long startRequest = System.currentTimeMillis();
        NetResponse resp;
        try {
            resp = postRequest(request, postData);
        } catch (Exception e) {
            cacheResult = resultConverter.handleException(e, reason);
            return normalizeErrcode(cacheResult);
        }
        long requestTime = System.currentTimeMillis() - startRequest;

        RouteSearchResult errResult = resultConverter.checkResponse(resp, requestTime, reason);
        if (errResult != null) {
            return errResult;
        }

        long startParseResp = System.currentTimeMillis();
        ((CarRouteReqParam) request).getWayPoints();
        // Parsed with the same steps as searchRoute, using the param's original waypoints for the
        // waypoint backfill.
        RouteSearchResult result = parseResponse(resp, 9, (CarRouteReqParam) request);
        long responseTime = System.currentTimeMillis() - startSearch;
        long parseRespTime = System.currentTimeMillis() - startParseResp;

        result = resultConverter.processResult(result, responseTime, parseRespTime, requestTime, reason);
        return normalizeErrcode(result);

    }

    /**
     * Collects device id, key, hard-coded version strings, model, OS release and network type sent
     * with each request. ts is whole seconds, e.g. 12,345 ms gives 12. develop_id is read from
     * stored preferences under "UserId" and is empty when nothing is stored there.
     */
    private ReqExtraParam buildExtraParam(String userId){
        ReqExtraParam param = new ReqExtraParam();

        param.device_id = TencentNavi.getDeviceId(context);
        param.develop_key = NaviUtil.getApiKey(context);
        param.sdk_ver = "5.3.7.1";
        param.soft_ver = "5.3.7.1";
        param.machine_model = DeviceUtils.getDeviceModel(context);
        // e.g. a release of 13 gives "Android13", with no space.
        param.sys_ver = "Android" + Build.VERSION.RELEASE;

        //网络类型赋值
        param.networkType = getNetworkType();
        //时间戳 （秒）
        param.ts = System.currentTimeMillis() / 1000;
        param.user_id = userId;
        param.develop_id = (String)PrefUtils.get(context, "UserId", "");
        return param;
    }

    /**
     * Returns "wifi" for Wi-Fi and the lowercased extra info of the active network for other
     * types; with no active network, empty extra info or an exception, the empty string set at the
     * start is returned.
     */
    public String getNetworkType() {
        String networkType = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return networkType;
            }
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else {
                networkType = info.getExtraInfo();
                if (StringUtil2.isEmpty(networkType)) {
                    return "";
                }
                networkType = networkType.toLowerCase();
            }
        } catch (Exception e) {

        }

        return networkType;
    }

    /**
     * Folds codes 200101, 200102 and 200103 into 2001 with one message meaning "returned data is
     * invalid"; e.g. the 200102 set by parseResponse for a missing body leaves as 2001. Other
     * codes and null results pass through unchanged.
     */
    private RouteSearchResult normalizeErrcode(RouteSearchResult result) {
        // 统一错误码
        if (result != null) {
            if (result.errcode == 200101
                    || result.errcode == 200102
                    || result.errcode == 200103) {

                result.errcode = 2001;
                result.errmsg = "返回数据无效";
            }
        }
        return result;
    }

    /**
     * Turns SDK POIs and options into a CarRouteReqParam. Options that are not
     * CarRouteSearchOptions leave the defaults: congestion avoidance on, angle -1, the other flags
     * off, empty strings and null lists. from and to must be non-null because their getters are
     * called directly.
     */
    private CarRouteReqParam buildReqParam(NaviPoi from, NaviPoi to, ArrayList<NaviPoi> wayPoints,
                                           RouteSearchOptions options) {
        Poi poiFrom = new Poi();
        GeoPoint fromGeoPoint = BitmapLoader.toGeoPoint(from);
        GeoPoint toGeoPoint = BitmapLoader.toGeoPoint(to);
        poiFrom.point = fromGeoPoint;
        poiFrom.uid = from.getPoiId();
        poiFrom.name = from.getPoiName();
        poiFrom.locationType = from.getSearchNaviPoiType();
        Poi poiTo = new Poi();
        poiTo.point = toGeoPoint;
        poiTo.uid = to.getPoiId();
        poiTo.name = to.getPoiName();
        poiTo.locationType = to.getSearchNaviPoiType();
        boolean avoidHighway = false, avoidToll = false, avoidCongestion = true, highway = false, bigRoad = false;
        boolean shortTime = false;
        float angle = -1f;
        String licenceNumber = "";
        String routeID = "";
        String naviSessionID = "";
        List<List<LatLng>> avoidRects = null;
        int startRoadType = 0;
        NavAttachedPoint attachedPoint = null;
        List<GpsLocation> preLocations = null;
        int naviScene = 0;
        TruckRouteSearchParams truckRouteSearchParams = null;
        if (options instanceof CarRouteSearchOptions) {
            CarRouteSearchOptions coptions = (CarRouteSearchOptions) options;
            avoidHighway = coptions.isAvoidHighwayEnabled();
            avoidToll = coptions.isAvoidTollEnabled();
            avoidCongestion = coptions.isAvoidCongestionEnabled();
            highway = coptions.isHighway();
            shortTime = coptions.isShortTime();
            bigRoad = coptions.isBigRoad();
            angle = coptions.getAngle();
            preLocations = coptions.getPreLocations();
            attachedPoint = coptions.getAttachedPoint();
            startRoadType = coptions.getStartRoadType();
            truckRouteSearchParams = coptions.getTruckRouteSearchParams();
            avoidRects = coptions.getAvoidAreaList();
            naviScene = coptions.getNaviScene();
            licenceNumber = coptions.getLicenseNumber();
            routeID = coptions.getInitialRouteID();
            naviSessionID = coptions.getInitialNaviSessionID();

        }
        // Stays null for a null or empty list, and null entries are dropped, so it can be shorter
        // than the caller's list.
        ArrayList<CarRouteSearchWaypointsParam> tmpWayPoints = null;
        if (wayPoints != null) {
            int numPoints = wayPoints.size();
            if (numPoints > 0) {
                tmpWayPoints = new ArrayList<>();
                for (int i = 0; i < numPoints; ++i) {
                    NaviPoi p1 = wayPoints.get(i);
                    if (p1 != null) {
                        Poi poi = new Poi();
                        poi.point = BitmapLoader.toGeoPoint(p1);
                        poi.uid = p1.getPoiId();
                        poi.name = p1.getPoiName();
                        poi.locationType = p1.getSearchNaviPoiType();
                        tmpWayPoints.add(new CarRouteSearchWaypointsParam(poi));
                    }
                }
            }
        }
        String key = NaviUtil.getApiKey(this.context);

        CarRouteReqParam request = new CarRouteReqParam(poiFrom, poiTo, tmpWayPoints, avoidHighway, avoidToll,
                avoidCongestion, naviScene, key, angle, 0, 0, attachedPoint, preLocations);
        request.setHighway(highway);
        request.setShortTime(shortTime);
        request.setBigRoad(bigRoad);
        // The unfiltered list, nulls included, is kept so parseResponse can match route waypoints
        // to the caller's entries by index.
        request.setOriginalWayPoints(wayPoints);
        request.setAvoidAreaList(avoidRects);
        request.setStartRoadType(startRoadType);
        request.setTruckRouteSearchParams(truckRouteSearchParams);
        // Reason starts at 0 and is switched to 10 below only when an initial route id is given.
        request.setReason(0);
        request.setLicenseNumber(licenceNumber);
        request.setInitalRouteID(routeID);
        // The initial route id also seeds the current route id.
        request.setCurrentRouteID(routeID);
        request.setNaviSessionID(naviSessionID);
        // 指定了初始路线时换用对应的请求原因
        if (!TextUtils.isEmpty(routeID)) {
            request.setReason(10);
        }
        // Only this options type carries a user id; otherwise the param keeps its own default.
        if (options instanceof CarRouteSearchOptions)
            request.setUserID(((CarRouteSearchOptions) options).getUserID());
        request.setJceRequestManager(jceRequestManager);

        return request;
    }

    /**
     * A null request or empty URL returns a fresh NetResponse without posting, which parseResponse
     * reports as empty if its data is null. Exceptions from doPost go to the caller's catch.
     */
    private NetResponse postRequest(RouteSearchParam request, byte[] postData) throws Exception {
        NetResponse networkResponse = new NetResponse();
        if (request == null) {
            return networkResponse;
        }
        String url = request.getUrl();
        if (StringUtil2.isEmpty(url)) {
            return networkResponse;
        }
        NetManager instance = NetManager.getInstance();
        networkResponse = instance.doPost(url, "Android_NaviSDK", postData,
                5, null, null, 8000);

        return networkResponse;
    }

    /**
     * A missing response or body gives a 200102 result. Otherwise each deserialized route gets the
     * request's start and end, the result's session id, a formatted distance and waypoint infos
     * built from its passes.
     */
    private RouteSearchResult parseResponse(NetResponse response, int reasonNo, CarRouteReqParam request) {
        if (response == null || response.data == null) {
            RouteSearchResult para = new RouteSearchResult();
            para.errcode = 200102;
            para.errmsg = "响应为空";
            TLog.e("[navisdk_search]", 1, "响应为空!");
            return para;
        }

        ArrayList<NaviPoi> originalWayPoints = request.getOriginalWayPoints();
        RouteSearchResult result = new RouteSerializerApi().routeRspDeserializer(response.data);

        // A result without routes is returned as deserialized.
        if (result.routes != null) {
            for (Route route : result.routes) {
                route.from = request.getFrom();
                route.to = request.getTo();
                route.navSessionId = result.navSessionId;
                route.distanceInfo = DistanceFormatter.formatDistance(route.distance);
                NaviUtil.fillWayPointInfos(route, route.passes);
                // 用原始途经点回填途经点信息
                if (route.toWayPointInfos != null && originalWayPoints != null && route.passes != null
                        && route.toWayPointInfos.size() == originalWayPoints.size()
                        && route.passes.size() == originalWayPoints.size()) {
                    // Backfill runs only when waypoint infos, passes and the caller's list have
                    // equal length, so index i names the same waypoint in all three; e.g. three
                    // caller waypoints and three passes overwrite all three, while a null caller
                    // entry leaves that slot as the server sent it.
                    int i = 0;
                    for (TNKNaviToWayPointInfo toWayPointInfo : route.toWayPointInfos) {
                        if (originalWayPoints.get(i) != null && originalWayPoints.get(i) != null) {
                            NaviPoi task = originalWayPoints.get(i);
                            toWayPointInfo.setMid(task.getPoiId());
                            toWayPointInfo.setOriginalLat(task.getLatitude());
                            toWayPointInfo.setOriginalLng(task.getLongitude());
                            RoutePassPlace place = route.passes.get(i);
                            if (place != null) {
                                place.uid = task.getPoiId();
                                GeoPoint originPoint = place.originalPoint;
                                if (originPoint != null) {
                                    originPoint.setLatitude(task.getLatitude());
                                    originPoint.setLongitude(task.getLongitude());
                                }
                            }
                        }
                        // Advances for null entries too, keeping the three lists aligned.
                        i++;
                    }
                }
            }
        }

        return result;

    }

    public void reset() {

    }


}
