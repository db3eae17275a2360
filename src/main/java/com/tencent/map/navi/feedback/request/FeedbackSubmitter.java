/*
 * Builds and sends navigation feedback reports. buildParams assembles one report as a JSONObject
 * from its arguments, device information and the static route, location and endpoint state on
 * UploadPercentor, then adds a signature over a sorted subset of the scalar fields. submit takes a
 * report already saved in FeedbackStore under a key, POSTs it as JSON to the feedback submit
 * endpoint and tells the FeedbackCallback whether the server accepted it.
 */
package com.tencent.map.navi.feedback.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.feedback.model.FeedbackParams;
import com.tencent.map.navi.feedback.FeedbackStore;
import com.tencent.map.navi.feedback.SignUtil;
import com.tencent.map.navi.feedback.screen.percentor.UploadPercentor;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.navi.surport.net.NetBuilder;
import com.tencent.navi.surport.net.NetManager;
import com.tencent.navi.surport.net.NetResult;
import com.tencent.navi.surport.utils.DeviceUtils;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitter {
    private FeedbackCallback callback;
    private Context context;

    public FeedbackSubmitter(Context context, FeedbackCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Success requires both a successful NetResult and a body containing the text "success"; every
     * other result calls onFailure with an empty message.
     */
    public void submit(final String key) {
        try {
            String data = FeedbackStore.getFeedbackData(context, key);
            // Parsing the stored string before sending checks that it is valid JSON; the object is
            // then serialized again to form the request body.
            JSONObject jsonObject = new JSONObject(data);
            Log.d("FeedbackModle", jsonObject.toString());
            NetBuilder builder = new NetBuilder();
             builder.setUrl(context.getString(com.tencent.map.navisdk.R.string.navsdk_feedback_url) + "lbs_feedback/feedback/submit").setbytes(jsonObject.toString().getBytes()).setContentType("application/json");
            // Every submit uses the fixed request id 100010.
            NetManager.getInstance().post(100010, builder, new NetManager.OnNetCallback() {
                @Override
                public void onNetResult(int i, NetResult result) {
                    if (result.success() && result.getData().contains("success")) {
                        Log.d("FeedbackModle", "FeedbackModle : " + result.getData());
                        callback.onSuccess();
                    } else {
                        callback.onFailure("");
                    }
                }
            });
        } catch (JSONException e) {
            // An entry that does not parse is deleted from the store, and neither callback method
            // is called for it.
            TLog.e("FeedbackModle", 1, "feedback key : " + key + " , err : " + e.getMessage());
            FeedbackStore.removeFeedbackData(context, key);
        }
    }

    public interface FeedbackCallback {
        void onSuccess();
        void onFailure(String msg);
    }

    /**
     * Fields go into the JSON in the order they are computed, and signParams runs last so it sees
     * every value already stored in params.
     */
    public static JSONObject buildParams(int tag, String ids, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        FeedbackParams params = new FeedbackParams();
        params.tag = tag;
        jsonObject.put("tag", params.tag);

        // reqid is the current time in milliseconds as text, while reqtime below is a separate
        // reading in whole seconds; e.g. 1234567890123 ms gives reqid "1234567890123" and reqtime
        // 1234567890, though the two readings can differ by a tick.
        params.reqId = System.currentTimeMillis() + "";
        jsonObject.put("reqid", params.reqId);

        params.platform = 1;
        jsonObject.put("platform", params.platform);

        // Only tag 6 carries video_ids, and signParams signs that field under the same condition.
        if (tag == 6) {
            params.videoIds = ids;
            jsonObject.put("video_ids", params.videoIds);
        }

        params.sdkVersion = UploadPercentor.version;
        jsonObject.put("sdk_version", params.sdkVersion);
        params.imei = TencentNavi.getDeviceId(context);
        jsonObject.put("imei", params.imei);
        params.source = "nav_sdk";
        jsonObject.put("source", params.source);

        params.reqTime = System.currentTimeMillis()/1000;
        jsonObject.put("reqtime", params.reqTime);
        params.osVersion = Build.VERSION.SDK_INT + "";
        jsonObject.put("os_version", params.osVersion);
        // Brand and model are joined with "#", e.g. "brand#model".
        params.machineModel = DeviceUtils.getDeviceBrand() + "#" + DeviceUtils.getDeviceModel(context);
        jsonObject.put("machine_model", params.machineModel);
        params.appVersion = DeviceUtils.getAppVerison(UploadPercentor.getAppContext());
        jsonObject.put("app_version", params.appVersion);

        params.policy = UploadPercentor.routeOptions;
        jsonObject.put("policy", params.policy);
        params.userId  = UploadPercentor.getUserId();
        jsonObject.put("user_id", params.userId);
        params.apiKey = UploadPercentor.getApiKey();
        jsonObject.put("apikey", params.apiKey);
        params.adcode = UploadPercentor.getAdCode();
        jsonObject.put("adcode", params.adcode);

        params.orderId = UploadPercentor.getOrderId();
        jsonObject.put("order_id", params.orderId);

        // Adds from_poi and to_poi only when both endpoints are known.
        fillPoi(jsonObject, params);
        params.prePoints = UploadPercentor.locationHistory;
        JSONArray array = new JSONArray();
        // pre_points is omitted when the history is null or empty, or when copying it into the
        // LinkedList throws ArrayIndexOutOfBoundsException; otherwise the copy is serialized point
        // by point.
        if (params.prePoints != null && params.prePoints.size() > 0) {
            LinkedList<FeedbackParams.TrackPoint> points = null;
            try {
                points = new LinkedList<>(params.prePoints);
            } catch (ArrayIndexOutOfBoundsException e) {

            }
            if (points != null) {
                for (FeedbackParams.TrackPoint point : points) {
                    array.put(FeedbackParams.TrackPoint.toJson(point));
                }
                jsonObject.put("pre_points", array);
            }
        }
        params.routesInfos = UploadPercentor.routeHistory;
        // routes_infos is written whenever routeHistory is non-null, as an empty array if it holds
        // no routes.
        if (params.routesInfos != null) {
            JSONArray routesArray = new JSONArray();
            for (FeedbackParams.RouteInfo info : params.routesInfos) {
                routesArray.put(FeedbackParams.RouteInfo.toJson(info));
            }
            jsonObject.put("routes_infos", routesArray);
        }

        // The signature covers values read from params, not from the JSON, and is put into the
        // JSON after all other fields.
        params.sign = signParams(params);
        jsonObject.put("sign", params.sign);
        return jsonObject;
    }

    /**
     * Writes both endpoints or neither. Each coordinate is stored in the PoiPoint and the JSON by
     * one assignment expression, and poi_id is included only when the endpoint returns a non-null
     * id.
     */
    private static void fillPoi(JSONObject jsonObject, FeedbackParams params) throws JSONException {
        if (UploadPercentor.startPoint != null && UploadPercentor.endPoint != null) {
            JSONObject fromPoi = new JSONObject();
            FeedbackParams.PoiPoint fromPoint = new FeedbackParams.PoiPoint();
            fromPoi.put("lat", fromPoint.lat = UploadPercentor.startPoint.getLatitude());
            fromPoi.put("lng", fromPoint.lng =UploadPercentor.startPoint.getLongitude());
            fromPoint.poiId = UploadPercentor.startPoint.getPoiId();
            if (fromPoint.poiId != null) {
                fromPoi.put("poi_id", fromPoint.poiId);
            }

            JSONObject toPoi = new JSONObject();
            FeedbackParams.PoiPoint toPoint = new FeedbackParams.PoiPoint();
            toPoi.put("lat", toPoint.lat = UploadPercentor.endPoint.getLatitude());
            toPoi.put("lng", toPoint.lng = UploadPercentor.endPoint.getLongitude());
            toPoint.poiId = UploadPercentor.endPoint.getPoiId();
            if (toPoint.poiId != null) {
                toPoi.put("poi_id", toPoint.poiId);
            }

            params.fromPoi = fromPoint;
            jsonObject.put("from_poi", fromPoi);
            params.toPoi = toPoint;
            jsonObject.put("to_poi", toPoi);
        }
    }

    /**
     * Collects the scalar report fields into a TreeMap so SignUtil receives them sorted by key.
     * reqtime, tag and platform are always included, string fields only when isEmpty is false, and
     * the endpoints, points and routes are not signed at all.
     */
    private static String signParams(FeedbackParams params) {
        TreeMap treeMap = new TreeMap();
        if (!isEmpty(params.reqId)) {
            treeMap.put("reqid", params.reqId);
        }
        treeMap.put("reqtime", "" + params.reqTime);
        if (!isEmpty(params.apiKey)) {
            treeMap.put("apikey", params.apiKey);
        }
        treeMap.put("tag", "" + params.tag);

        if (!isEmpty(params.source)) {
            treeMap.put("source", params.source);
        }

        treeMap.put("platform", "" + params.platform);

        if (!isEmpty(params.osVersion)) {
            treeMap.put("os_version", params.osVersion);
        }

        if (!isEmpty(params.sdkVersion)) {
            treeMap.put("sdk_version", params.sdkVersion);
        }

        if (!isEmpty(params.machineModel)) {
            treeMap.put("machine_model", params.machineModel);
        }

        if (!isEmpty(params.imei)) {
            treeMap.put("imei", params.imei);
        }

        if (!isEmpty(params.userId)) {
            treeMap.put("user_id", params.userId);
        }

        if (!isEmpty(params.adcode)) {
            treeMap.put("adcode", params.adcode);
        }

        if (!isEmpty(params.orderId)) {
            treeMap.put("order_id", params.orderId);
        }

        if (!isEmpty(params.policy)) {
            treeMap.put("policy", params.policy);
        }

        if (!isEmpty(params.appVersion)) {
            treeMap.put("app_version", params.appVersion);
        }

        // For tag 6, video_ids is added even when it is null or empty, unlike the string fields
        // above.
        if (params.tag == 6) {
            treeMap.put("video_ids", params.videoIds);
        }

        return SignUtil.sign(treeMap);
    }

    /**
     * Treats null and "" alike; whitespace-only strings count as non-empty.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }
}
