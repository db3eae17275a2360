/*
 * Fetches message-center data for the navigation screens: roadside units, traffic-light phase
 * data, nearby traffic events, a device snapshot image and nearby monitoring devices. Each method
 * builds a message-center URL or JSON body, queues it on the shared OkHttp client and parses the
 * reply with Gson inside a NavigatorAPIObserver callback, so the listener runs on the main thread.
 * The methods handle an empty body or a failure differently: some report null or an empty list,
 * and some call nothing. The coordinate and device-id checks return before any request is made.
 */
package com.tencent.navi.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.entity.MonitoringInfo;
import com.tencent.navi.entity.NewRoadEntity;
import com.tencent.navi.entity.RoadEventInfo;
import com.tencent.navi.fence.IntersectionLocationEntity;
import com.tencent.navi.utils.GsonUtils;
import com.tencent.navi.utils.NavigatorLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息中心资源
 */
public class MessageCenterHttpSource {

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 路测设备列表
     */
    public static void getNavigationRusSiteList(IBaseListener<List<IntersectionLocationEntity>> listener) {
        // This uses the observer without an activity, so the loading dialog that gets dismissed
        // belongs to whichever NavigatorBaseActivity is current when the observer is built.
        OKHttpClientUtils.getInstance().getRequest(NavigatorUrlManager.getServiceMessage().concat(
                NavigatorUrlManager.MessageCenterInterFace.NAVIGATION_RUS_SITE)).enqueue(
                new NavigatorAPIObserver(new NavigatorAPICallback() {
                    @Override
                    public void onNext(String body) {
                        // An empty body returns without calling the listener.
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        NavigatorLog.i("路测设备", body);
                        // The body is expected to be a bare JSON array of roadside unit entries.
                        listener.onSuccess(GsonUtils.fromJson(body, new TypeToken<List<IntersectionLocationEntity>>() {
                        }.getType()));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The cause of the failure is not passed on; the listener only gets an
                        // empty BaseException.
                        listener.onError(new BaseException());
                    }
                }));
    }

    /**
     * 获取红绿灯数据
     */
    public static void getTrafficLight(NavigatorBaseActivity activity, double currentSpeed, double limitSpeed, double lastLatitude, double lastLongitude, double latitude, double longitude,
                                       String recordId, String rsuId, IBaseListener<NewRoadEntity> listener) {
        // Every coordinate goes into the body as a JSON number. lat and lon are the current fix,
        // and lastLat and lastLon are the previous one.
        JsonObject jsonObject = new JsonObject();
        //获取当前速度
        jsonObject.addProperty("currentSpeed", currentSpeed);
        //获取上一个位置纬度
        jsonObject.addProperty("lastLat", lastLatitude);
        //获取上一个位置经度
        jsonObject.addProperty("lastLon", lastLongitude);
        //获取当前位置纬度
        jsonObject.addProperty("lat", latitude);
        //获取当前位置经度
        jsonObject.addProperty("lon", longitude);
        //请求ID
        if (!TextUtils.isEmpty(recordId)) {
            // recordId is left out when it is null or empty, while rsuId below is always added.
            jsonObject.addProperty("recordId", recordId);
        }
        //rsuId
        jsonObject.addProperty("rsuId", rsuId);
        // A negative limit is sent as 0, so -1 becomes 0 while 60 is sent unchanged.
        if (limitSpeed < 0) {
            limitSpeed = 0;
        }
        //限速值
        jsonObject.addProperty("limitSpeed", limitSpeed);
        OKHttpClientUtils.getInstance().postRequest(NavigatorUrlManager.getServiceMessage().concat(NavigatorUrlManager.MessageCenterInterFace.POST_SPAT), jsonObject).enqueue(
                new NavigatorAPIObserver(activity, new NavigatorAPICallback() {
                    @Override
                    public void onNext(String body) {
                        if (TextUtils.isEmpty(body)) {
                            // An empty body still counts as success but with a null entity, so
                            // listeners must handle null.
                            listener.onSuccess(null);
                            return;
                        }
                        NavigatorLog.i("红绿灯数据", body);
                        NewRoadEntity data = GsonUtils.fromJson(body, NewRoadEntity.class);
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike the roadside-unit call, this one keeps the cause inside the
                        // BaseException.
                        listener.onError(new BaseException(throwable));
                    }

                }));
    }

    /**
     * 获取实时事件
     *
     * @param lat  当前纬度
     * @param lon  当前经度
     */
    public static void getEventList(NavigatorBaseActivity activity, double lat, double lon, IBaseListener<List<RoadEventInfo>> listener) {
        // A coordinate of exactly 0 counts as no fix, so the method returns and the listener is
        // never called.
        if (lat == 0 || lon == 0) {
            return;
        }
        StringBuilder str = new StringBuilder();
        str.append(NavigatorUrlManager.getServiceMessage());
        str.append(NavigatorUrlManager.MessageCenterInterFace.TRAFFIC_EVENT_LIST);
        str.append("?");
        str.append("lat=");
        // String.valueOf writes Java's double text, so 31.2 is sent as "31.2".
        str.append(String.valueOf(lat));
        str.append("&");
        str.append("lon=");
        str.append(String.valueOf(lon));
        OKHttpClientUtils.getInstance().getRequest(str.toString()).enqueue(
                new NavigatorAPIObserver(activity, new NavigatorAPICallback() {
                    @Override
                    public void onNext(String body) {
                        if (TextUtils.isEmpty(body)) {
                            // An empty body gives an empty list rather than null.
                            listener.onSuccess(new ArrayList<>());
                            return;
                        }
                        NavigatorLog.i("事件数据", body);
                        listener.onSuccess(GsonUtils.fromJson(body, new TypeToken<List<RoadEventInfo>>() {
                        }.getType()));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(new BaseException(throwable));
                    }

                }));
    }

    /**
     * 获取抓拍图片
     *
     * @param deviceId 设备id
     */
    public static void getSnapPicture(NavigatorBaseActivity activity, String deviceId, IBaseListener<String> listener) {
        // Without a device id there is no request and no callback.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        StringBuilder str = new StringBuilder();
        str.append(NavigatorUrlManager.getServiceMessage());
        str.append(NavigatorUrlManager.MessageCenterInterFace.SNAP_PICTURE);
        str.append("?");
        str.append("deviceId=");
        str.append(String.valueOf(deviceId));
        OKHttpClientUtils.getInstance().getRequest(str.toString()).enqueue(new NavigatorAPIObserver(activity, new NavigatorAPICallback() {
            @Override
            public void onNext(String body) {
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                // The body is read as a flat JSON object of string values, and only its img field
                // is used.
                Map<String, String> map = GsonUtils.fromJson(body, new TypeToken<Map<String, String>>() {
                }.getType());
                // A missing or empty img still counts as success, with null as the value.
                if (map.containsKey("img") && !TextUtils.isEmpty(map.get("img"))) {
                    listener.onSuccess(map.get("img"));
                } else {
                    listener.onSuccess(null);
                }
            }

            // Failures are ignored, so the listener hears nothing when the request fails.
            @Override
            public void onError(Throwable throwable) {
            }

        }));
    }

    /**
     * 获取监测设备
     *
     * @param lat 当前纬度
     * @param lon 当前经度
     */
    public static void getTrafficDeviceList(NavigatorBaseActivity activity, double lat, double lon, IBaseListener<List<MonitoringInfo>> listener) {
        // The same zero-coordinate guard as the event list; the listener is not called.
        if (lat == 0 || lon == 0) {
            return;
        }
        StringBuilder str = new StringBuilder();
        str.append(NavigatorUrlManager.getServiceMessage());
        str.append(NavigatorUrlManager.MessageCenterInterFace.TRAFFIC_DEVICE_LIST);
        str.append("?");
        str.append("lat=");
        str.append(String.valueOf(lat));
        str.append("&");
        str.append("lon=");
        str.append(String.valueOf(lon));
        OKHttpClientUtils.getInstance().getRequest(str.toString()).enqueue(new NavigatorAPIObserver(activity, new NavigatorAPICallback() {
            @Override
            public void onNext(String body) {
                if (TextUtils.isEmpty(body)) {
                    // An empty body gives an empty list, as with events.
                    listener.onSuccess(new ArrayList<>());
                } else {
                    listener.onSuccess(GsonUtils.fromJson(body, new TypeToken<List<MonitoringInfo>>() {
                    }.getType()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                listener.onError(new BaseException(throwable));
            }
        }));
    }
}
