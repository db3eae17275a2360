/*
 * Holds navigation context for feedback in static fields: area code, key, ids, route endpoints and
 * options, the current route, a short route history and a location track. Each instance uploads
 * one feedback record at a time through three chained calls: a token request for the file, the
 * file upload to the token's URL with its authorization, and then submission of the record key. A
 * successful submission deletes the stored record and notifies the listener. The callbacks read
 * the instance fields reportKey and reportFile, so every upload entry point sets them before
 * starting the chain. A second upload started on the same instance before the first finishes
 * changes what the pending callbacks use.
 */
package com.tencent.map.navi.feedback.screen.percentor;

import navi.util.BitmapLoader;

import android.content.Context;
import android.util.Log;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.report.upload.callback.ReportStatusListener;
import com.tencent.map.navi.feedback.model.FeedbackParams;
import com.tencent.map.navi.feedback.model.TokenResponse;
import com.tencent.map.navi.feedback.request.CosTokenRequest;
import com.tencent.map.navi.feedback.request.FeedbackSubmitter;
import com.tencent.map.navi.feedback.request.UploadRequester;
import com.tencent.map.navi.feedback.FeedbackStore;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadPercentor {
    /**
     * Static, so each new instance overwrites it. It stays null until the first constructor runs,
     * and getAppContext returns the latest value.
     */
    private static Context appContext;
    private static String adCode;
    private static String apiKey;
    public static Route currentRoute;
    /**
     * Newest first and capped at three entries by recordRoute.
     */
    public static CopyOnWriteArrayList<FeedbackParams.RouteInfo> routeHistory;
    /**
     * Appended by recordLocation, which trims the oldest point only under the condition checked
     * there.
     */
    public static CopyOnWriteArrayList<FeedbackParams.TrackPoint> locationHistory;
    public static NaviPoi startPoint;
    public static NaviPoi endPoint;
    public static String routeOptions;
    private static String userId;
    private static String orderId;
    /**
     * Inverted flag behind isVoiceVisible and setVoiceVisible. OneKeyReportActivity.initViews also
     * reads it directly to hide the voice entry.
     */
    public static boolean voiceHidden;
    public static String version;
    private String reportKey; //上报数据的key
    private File reportFile; //上报的文件
    private CosTokenRequest fileUploader; //获取上传授权的请求
    private UploadRequester requester; //上传文件
    private FeedbackSubmitter resultReporter; //上报结果

    static {
        version = "5.3.7.1";
    }

    static {
        locationHistory = new CopyOnWriteArrayList<>();
        routeHistory = new CopyOnWriteArrayList<>();
    }

    /**
     * Builds the three-step chain and overwrites the static appContext. The listener is told about
     * the final submission only, never about token or upload failures.
     */
    public UploadPercentor(Context context, final ReportStatusListener listener) {
        appContext = context;
        //初始化上报
        fileUploader = new CosTokenRequest(new CosTokenRequest.TokenCallback() {
            @Override
            public void onToken(TokenResponse response) {
                Log.d("UploadPercentor", response.detail.token);
                // requester is assigned after fileUploader in this constructor. The callback only
                // runs once a token arrives, and this check guards that case.
                if (requester != null) {
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("Authorization", response.detail.token);
                    // The file's current length in bytes, as a decimal string. reportFile must
                    // already be set, which both uploadFile and uploadCachedReport do before
                    // requesting the token.
                    params.put("Content-Length", reportFile.length() + "");
                    Log.d("SignHepler", reportFile + "  " + reportFile.length() + " 请求服务器");
                    //请求服务器 上传文件
                    requester.upload(reportFile, response.detail.url, params);
                }
            }
        });
        requester = new UploadRequester(new UploadRequester.RequesterListener() {
            @Override
            public void onUploadSuccess() {
                // Submission happens only after a successful upload. On upload error nothing is
                // submitted, so the record stays in FeedbackStore.
                resultReporter.submit(reportKey);
            }

            @Override
            public void onUploadError() {
                TLog.e("UploadPercentor", 1, "report onUploadErr!!" + reportFile);
            }
        });
        resultReporter = new FeedbackSubmitter(appContext, new FeedbackSubmitter.FeedbackCallback() {
            @Override
            public void onSuccess() {
                // The stored record is removed only after the submission succeeds. After any
                // earlier failure it remains for a later uploadCachedReport.
                FeedbackStore.removeFeedbackData(appContext, reportKey);
                if (listener != null) {
                    listener.onFeedbackSuccess();
                }
            }

            @Override
            public void onFailure(String taskId) {
                if (listener != null) {
                    listener.onFeedbackError();
                }
            }
        });
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isVoiceVisible() {
        return !voiceHidden;
    }

    /**
     * 记录区域
     *
     * @param adame adame
     */
    public static void setAdCode(String adame) {
        adCode = adame;
    }

    public static void setApiKey(String apiKey) {
        UploadPercentor.apiKey = apiKey;
    }

    /**
     * 订单标识
     *
     * @param orderId orderId
     */
    public static void setOrderId(String orderId) {
        UploadPercentor.orderId = orderId;
    }

    /**
     * userId 设置
     *
     * @param userid userid
     */
    public static void setUserId(String userid) {
        userId = userid;
    }

    public static void setVoiceVisible(boolean visible) {
        voiceHidden = !visible;
    }

    /**
     * Takes the first stored key. A null or empty key means nothing is sent. A record with no file
     * path is submitted directly; otherwise the full token, upload and submit chain runs.
     */
    public void uploadCachedReport() {
        reportKey = FeedbackStore.getFirstFeedbackKey(appContext);
        if (reportKey != null && !reportKey.equals("")) {
            String cacheFilePath = FeedbackStore.getFeedbackPath(appContext, reportKey);
            if (cacheFilePath == null || cacheFilePath.equals("")) {
                //没有保存文件
                resultReporter.submit(reportKey);
            } else {
                reportFile = new File(cacheFilePath);
                //有相应文件
                fileUploader.requestToken(reportFile, "1", appContext);
            }
        }
    }

    /**
     * Stores a record with no file, so the token and upload steps are skipped and only the key is
     * submitted.
     */
    public void uploadByType(int type) {
        // 保存该类型的反馈记录
        reportKey = FeedbackStore.saveFeedback(appContext, type, null);
        resultReporter.submit(reportKey);
    }

    public void uploadFile(File f) {
        reportFile = f;
        // Stores the record with type 6 and the file before the upload, so a failed upload leaves
        // it available to uploadCachedReport.
        reportKey = FeedbackStore.saveFeedback(appContext, 6, f);
        fileUploader.requestToken(f, "1", appContext);
    }

    /**
     * app上下文
     *
     * @return appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 路线起点
     *
     * @param mStartPoint mStartPoint
     */
    public static void setStartPoint(NaviPoi mStartPoint) {
        startPoint = mStartPoint;
    }

    /**
     * 路线终点
     *
     * @param mEndPoint mEndPoint
     */
    public static void setEndPoint(NaviPoi mEndPoint) {
        endPoint = mEndPoint;
    }

    /**
     * adCode
     *
     * @return adCode
     */
    public static String getAdCode() {
        return adCode;
    }

    /**
     * apiKey
     *
     * @return apiKey
     */
    public static String getApiKey() {
        return apiKey;
    }

    /**
     * 路线搜索参数
     *
     * @param options options
     */
    public static void setRouteOptions(CarRouteSearchOptions options) {

        // With null options the previous routeOptions value is kept. Example: avoid tolls only
        // gives "cond=0&nohighway=0&notoll=1&traffic=0".
        if (options != null) {
            routeOptions =
                    "cond=0&nohighway=" + (options.isAvoidHighwayEnabled() ? 1 : 0) + "&notoll=" +
                            (options.isAvoidTollEnabled() ? 1 : 0) + "&traffic="
                            + (options.isAvoidCongestionEnabled() ? 1 : 0);
        }
        routeOptions = routeOptions;
    }

    /**
     * Builds one RouteInfo. from and to are set only when both endpoints exist and both convert to
     * LatLng, and routeId only when both endpoints exist. Track points come from record through
     * addLocation, which keeps the last 50.
     */
    private static void recordRoute(Route route, List<GpsLocation> record) {
        FeedbackParams.RouteInfo routeInfo = new FeedbackParams.RouteInfo();
        if (route.to != null && route.from != null) {
            LatLng latLngFrom = BitmapLoader.toLatLng(route.from.point);
            LatLng latLngTo = BitmapLoader.toLatLng(route.to.point);
            if (latLngFrom != null && latLngTo != null) {
                routeInfo.from = latLngFrom.latitude + "," + latLngFrom.longitude;
                routeInfo.to = latLngTo.latitude + "," + latLngTo.longitude;
            }
            routeInfo.routeId = route.getRouteId();
        }
        routeInfo.points = new CopyOnWriteArrayList<>();
        if (record != null) {
            for (GpsLocation gpsLocation : record) {
                addLocation(routeInfo.points, gpsLocation);
            }
        }
        // If encodePolyline throws, the exception is swallowed and the route is not added to
        // routeHistory.
        try {
            routeInfo.polyline = encodePolyline(route);
            // Drops the oldest entry at the tail before inserting at the head, keeping at most
            // three.
            if (routeHistory.size() >= 3) {
                routeHistory.remove(routeHistory.size() - 1);
            }
            routeHistory.add(0, routeInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Timestamps each point in whole seconds. It tags the point with the current route's id, or
     * "-1" when no route is set.
     */
    public static void recordLocation(AttachedLocation attachedLocation) {
        FeedbackParams.TrackPoint trackPoint = new FeedbackParams.TrackPoint();
        trackPoint.locTime = System.currentTimeMillis() / 1000;
        trackPoint.bindLat = attachedLocation.getAttachedLatitude();
        trackPoint.bindLng = attachedLocation.getAttachedLongitude();
        trackPoint.lat = attachedLocation.getLatitude();
        trackPoint.lng = attachedLocation.getLongitude();
        trackPoint.bearing = attachedLocation.getDirection();
        trackPoint.bindBearing = attachedLocation.getRoadDirection();
        trackPoint.speed = attachedLocation.getVelocity();
        trackPoint.pointIdx = attachedLocation.getAttachedIndex();
        trackPoint.radius = attachedLocation.getAccuracy();
        if (currentRoute != null) {
            trackPoint.routeId = currentRoute.getRouteId();
        } else {
            trackPoint.routeId = "-1";
        }
        try {
            // At 100 or more points, the oldest is dropped only when the first and last points are
            // more than 160.0 apart by haversineDistance. Otherwise the list keeps growing.
            if (locationHistory.size() >= 100) {
                FeedbackParams.TrackPoint temp1 =
                        locationHistory.get(0);
                FeedbackParams.TrackPoint temp2 = locationHistory.get(locationHistory.size() - 1);
                if (temp1 != null && temp2 != null && navi.util.GeoUtil
                        .haversineDistance(temp1.lat, temp1.lng, temp2.lat, temp2.lng) > 160.0) {
                    locationHistory.remove(0);
                }
            }
            locationHistory.add(trackPoint);
        } catch (Exception e) {
        }
    }

    /**
     * Copies position, bearing and speed into a TrackPoint and appends it, removing the first
     * element once 50 are held. A null list is ignored.
     */
    private static void addLocation(CopyOnWriteArrayList<FeedbackParams.TrackPoint> route, GpsLocation gpsLocation) {
        if (route == null) {
            return;
        }
        FeedbackParams.TrackPoint trackPoint = new FeedbackParams.TrackPoint();
        trackPoint.lat = gpsLocation.getLatitude();
        trackPoint.lng = gpsLocation.getLongitude();
        trackPoint.bearing = gpsLocation.getDirection();
        trackPoint.speed = gpsLocation.getVelocity();
        // setCurrentRoute assigns currentRoute before calling recordRoute, so these points carry
        // the new route's id.
        if (currentRoute != null) {
            trackPoint.routeId = currentRoute.getRouteId();
        } else {
            trackPoint.routeId = "-1";
        }
        try {
            if (route.size() >= 50) {
                route.remove(0);
            }
            route.add(trackPoint);
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string for a null or one-point list. Otherwise the first point is written
     * in full degrees.
     */
    public static String encodePolyline(Route route) {
        ArrayList<LatLng> mLatLngPoints = route.points;
        StringBuilder sb = new StringBuilder();
        if (mLatLngPoints == null || mLatLngPoints.size() < 2) {
            // 点数不足，不生成折线
        } else {
            LatLng pre = mLatLngPoints.get(0);
            sb.append(pre.latitude);
            sb.append(",");
            sb.append(pre.longitude);

            // 后续点记录相对前一点的偏移（单位1e-6度）
            for (int i = 1; i < mLatLngPoints.size(); i++) {
                LatLng temp = mLatLngPoints.get(i);
                int lat = (int) (1000000 * (pre.latitude - temp.latitude));
                int lng = (int) (1000000 * (pre.longitude - temp.longitude));
                sb.append(",");
                sb.append(lat);
                sb.append(",");
                sb.append(lng);
                pre = temp;
            }
        }
        Log.d("polyline", sb.toString());
        return sb.toString();
    }

    /**
     * A null route is ignored, leaving the previous currentRoute and the history unchanged.
     */
    public static void setCurrentRoute(Route route, List<GpsLocation> record) {
        if (route == null) {
            return;
        }
        currentRoute = route;
        recordRoute(route, record);
    }

    /**
     * Clears per-trip state only. adCode, apiKey, userId, voiceHidden and appContext keep their
     * values.
     */
    public static void reset() {
        startPoint = null;
        endPoint = null;
        routeOptions = null;
        orderId = null;
        locationHistory.clear();
        routeHistory.clear();
        currentRoute = null;
    }

}
