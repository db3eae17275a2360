/*
 * Models one navigation feedback report: request metadata, device and account strings, the trip's
 * two endpoints, recent location fixes and the routes taken. Only the nested RouteInfo and
 * TrackPoint types serialize themselves, each into an org.json object with snake_case keys.
 * RouteInfo embeds the JSON of its own points under "points", while the top-level fields are
 * copied into JSON by hand in FeedbackSubmitter.buildParams.
 */
package com.tencent.map.navi.feedback.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParams {
    public int tag;
    public String reqId;
    public int platform;
    public long reqTime;
    public String imei;
    public String source;
    public String osVersion;
    public String sdkVersion;
    public String machineModel;
    public String appVersion;
    public String policy;
    public String userId;
    public String apiKey;
    public String adcode;
    public String orderId;
    public String sign;
    public String videoIds;
    public PoiPoint fromPoi;
    public PoiPoint toPoi;
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so appending points while another thread
     * serializes the list does not throw ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<TrackPoint> prePoints;
    public List<RouteInfo> routesInfos;
    /**
     * A start or end location; lat and lng default to 0, and poiId stays null when no id is known.
     */
    public static class PoiPoint {
        public double lat = 0;
        public double lng = 0.0;
        public String poiId = null;
    }

    public static class RouteInfo {
        public String from;
        public String to;
        public String routeId;
        public String polyline;
        public CopyOnWriteArrayList<TrackPoint> points;

        /**
         * A null field among from, to, route_id and polyline is dropped by JSONObject.put.
         */
        public static JSONObject toJson(RouteInfo routeInfo) throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", routeInfo.from);
            jsonObject.put("to", routeInfo.to);
            jsonObject.put("route_id", routeInfo.routeId);
            jsonObject.put("polyline", routeInfo.polyline);
            JSONArray array = new JSONArray();
            // A null points list still yields an empty "points" array, so that key is always
            // present in the output.
            if (routeInfo.points != null) {
                for (TrackPoint point : routeInfo.points) {
                    array.put(TrackPoint.toJson(point));
                }
            }
            jsonObject.put("points", array);
            return jsonObject;
        }
    }

    public static class TrackPoint {
        public long locTime; // 经纬度时间戳
        public double lat = 0; // 当前点纬度
        public double lng = 0.0; // 当前点经度
        /**
         * The -1 and "-1" defaults are written out unchanged by toJson, so a point whose fields
         * were never set reaches the JSON with those values.
         */
        public double radius = -1; // 精度半径
        public double bearing = -1; // 方向角
        public double speed = -1;  // 速度
        public double bindLat = 0; // 绑路后的经纬度
        public double bindLng = 0.0;
        public double bindBearing = -1;
        public int pointIdx = -1;
        public String routeId = "-1";

        /**
         * Every field is written, and the numeric ones are primitives so they are always present;
         * org.json rejects a NaN or infinite double with a JSONException.
         */
        public static JSONObject toJson(TrackPoint point) throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loctime", point.locTime);
            jsonObject.put("lat", point.lat);
            jsonObject.put("lng", point.lng);
            jsonObject.put("radius", point.radius);
            jsonObject.put("bearing", point.bearing);
            jsonObject.put("speed", point.speed);
            jsonObject.put("bind_lat", point.bindLat);
            jsonObject.put("bind_lng", point.bindLng);
            jsonObject.put("bind_bearing", point.bindBearing);
            jsonObject.put("point_idx", point.pointIdx);
            jsonObject.put("route_id", point.routeId);
            return jsonObject;
        }
    }
}
