/*
 * Keeps route traffic and ETA data fresh during navigation by posting serialized refresh requests
 * to the traffic service and handing the decoded replies to a TrafficCallback. request(0) starts a
 * loop on a background HandlerThread: every minute PollHandler calls doRequest(0), and request(1)
 * queues one immediate refresh. doRequest asks the callback for the request parameters, adds
 * device and app metadata, posts and decodes the reply, tags the routes and refresh items, then
 * reports the result to the callback and to beacon statistics. Callers also feed GPS fixes through
 * addLocation into a buffer capped at 60, read back as GpsLocation lists. stop() ends the loop,
 * quits the thread and resets shared state.
 */
package com.tencent.map.traffic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.TrafficBatchRsp;
import com.tencent.map.ama.data.route.TrafficRefreshItem;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.beacon.BeaconHelper;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.search.bean.ReqExtraParam;
import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.map.search.SearchUrls;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.navi.surport.utils.DeviceUtils;
import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

import app.navigation.location.NavLocation;
import sdk.navi.internal.util.DevelopKeyUtil;
import sdk.navi.internal.util.HttpUtil;
import sdk.navi.internal.util.PrefsUtil;
import sdk.navi.internal.util.StringUtil;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


public class TrafficManager {
    /**
     * Zero-length array used only as a monitor; stop, the start branch of request, addLocation and
     * drainLocations take it around running, requestCount and the location buffer.
     */
    private final byte[] lock = new byte[0];
    private Context context;
    private TrafficCallback callback;
    private boolean running;
    /**
     * Sequence number stamped into each periodic (mode 0) request as dataNumber; reset to 0 on
     * every start and stop, so the first periodic request after a start carries 0.
     */
    private int requestCount;
    /**
     * Cloned fixes, filled only while running and capped at 60 entries by addLocation.
     */
    private ArrayList<NavLocation> locations;
    /**
     * IDs of the routes in the latest request, in request order; null when the callback supplied
     * no route list.
     */
    private ArrayList<String> routeIds;
    
    /**
     * Values reported with each beacon event: etaStatus and trafficStatus are set to 0 after a
     * request with no response, httpStatus holds the last status code seen by post, timeoutFlag
     * becomes 1 after a socket timeout.
     */
    private int etaStatus = 1;
    private int trafficStatus = 1;
	private int httpStatus = 200;
	private int timeoutFlag = 0;
	private int searchType = 0;   

    /**
     * Static, so one poll thread is shared by every TrafficManager instance; request creates it
     * lazily and stop tears it down.
     */
    private static Handler pollHandler;

    public TrafficManager(Context context, TrafficCallback callback) {
        this.locations = new ArrayList<NavLocation>();
        this.context = context;
        this.callback = callback;
        this.context.getApplicationContext();
    }

    /**
     * Queued messages are removed before the looper quits, and quitting ends the HandlerThread, so
     * a later request(0) builds a new thread and starts fresh with requestCount 0 and an empty
     * buffer.
     */
    public void stop() {
        synchronized (this.lock) {
            if (pollHandler != null) {
                pollHandler.removeMessages(0);
                pollHandler.removeMessages(1);
                pollHandler.removeCallbacksAndMessages(null);
                pollHandler.getLooper().quit();
                pollHandler = null;
            }

            this.callback = null;
            this.running = false;
            this.requestCount = 0;
            this.locations.clear();
        }
    }

    /**
     * reqMode 0 starts the periodic loop, reqMode 1 queues an immediate one-off refresh, and any
     * other value only makes sure the poll thread exists.
     */
    public void request(int reqMode) {
        // All requests run in order on this thread, never on the caller's.
        if (pollHandler == null) {
            HandlerThread thread = new HandlerThread("traffic");
            thread.start();
            pollHandler = new PollHandler(thread.getLooper());
        }

        switch (reqMode) {
            case 0: {
                // Start the periodic refresh; the first request goes out after one minute.
                synchronized (this.lock) {
                    // Repeated start calls while running are ignored, so only one periodic chain
                    // is ever queued.
                    if (this.running) {
                        return;
                    }

                    this.requestCount = 0;
                    this.locations.clear();
                    pollHandler.removeMessages(0);
                    pollHandler.sendEmptyMessageDelayed(0, 60000L);
                    this.running = true;
                }

                break;
            }

            case 1:
                // Removing a pending one-off first collapses several quick calls into a single
                // request; whether it runs depends on running when the handler gets it.
                pollHandler.removeMessages(1);
                pollHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Sends one last request built from mode-0 parameters when navigation stops, on an AsyncTask
     * whose reply is only logged. requestCount is not advanced and dataNumber is not stamped here.
     */
    public void sendStopRequest() {
        if (this.callback == null) {
            return;
        }

        TrafficReqParam reqParam = this.callback.getTrafficReqParam(0);
        
        // No route list means nothing to send; routeIds is cleared to match.
        if (reqParam.trafficRouteReqs == null) {
            this.routeIds = null;
            return;
        }

        ArrayList<String> stopRouteIds = new ArrayList<String>();

        Iterator<TrafficRouteReq> routeReqIter = reqParam.trafficRouteReqs.iterator();

        while (routeReqIter.hasNext()) {
            TrafficRouteReq routeReq = routeReqIter.next();
            stopRouteIds.add(routeReq.routeID);
        }
        this.routeIds = stopRouteIds;

        ReqExtraParam extraParam = this.buildExtraParam(reqParam.routeReqParam.getUserID());
        RouteSerializerApi serializer = new RouteSerializerApi();
        final byte[] reqData = serializer.trafficReqSerializer(reqParam, extraParam);
        if (reqData == null) {
            return;
        }

        final String url = this.getTrafficUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The outer catch covers failures while creating or starting the task; errors from the
        // post itself are caught inside doInBackground.
        try {
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        HttpUtil.post(url, null, reqData);
                        TLog.e("[navisdk_traffic]", 4, "traffic response on stop navi!");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }

                    return null;
                }
            }).execute(new Void[0]);
        } catch (Exception e) {
            TLog.e("[navisdk_traffic]", 1, "request traffics", e);
        }

    }

    /**
     * Returns "wifi" for network type 1 (ConnectivityManager.TYPE_WIFI), otherwise the lowercased
     * extra info. It returns an empty string when there is no active network, the extra info is
     * empty, or any lookup throws.
     */
    public String getNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            } else if (networkInfo.getType() == 1) {
                return "wifi";
            } else {
                String extraInfo = networkInfo.getExtraInfo();
                return StringUtil.isEmpty(extraInfo) ? "" : extraInfo.toLowerCase();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies and clears the buffer under the lock, so each fix is handed out once; conversion runs
     * after the lock is released, so addLocation is not blocked meanwhile. An empty buffer yields
     * an empty list, never null.
     */
    public List<GpsLocation> drainLocations() {
        ArrayList<NavLocation> srcLocations = null;
        synchronized (this.lock) {
            try {
                if (this.locations != null && this.locations.size() != 0) {
                    srcLocations = new ArrayList<NavLocation>(this.locations);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                srcLocations = null;
            }
            this.locations.clear();
        }

        ArrayList<GpsLocation> retLocations = new ArrayList<GpsLocation>();
        if (srcLocations == null) {
            return retLocations;
        }

        Iterator<NavLocation> locIter = srcLocations.iterator();

        while (locIter.hasNext()) {
        	NavLocation srcLoc = locIter.next();
            // Null entries are skipped rather than failing the whole batch.
            if (srcLoc == null) {
                continue;
            }

            // Values come from the ...2 accessors of NavLocation; direction and phone heading are
            // narrowed to float.
            long time = srcLoc.getTime();
            GpsLocation gpsLocation = new GpsLocation();
            double lon = srcLoc.getLongitude2();
            double lat = srcLoc.getLatitude2();
            gpsLocation.setLongitude(lon);
            gpsLocation.setLatitude(lat);
            gpsLocation.setTime(time);
            gpsLocation.setVelocity(srcLoc.getSpeed2());
            gpsLocation.setDirection((float) srcLoc.getDirection2());
            gpsLocation.setAccuracy(srcLoc.getAccuracy2());
            gpsLocation.setPhoneDirection((float) srcLoc.getHeading());
            gpsLocation.setMotion(srcLoc.getMotionSubType());
            gpsLocation.setMainConfidence(gpsLocation.getMainConfidence());
            retLocations.add(gpsLocation);
        }

        return retLocations;
    }

    private String getTrafficUrl() {
    	return SearchUrls.trafficUrl;
    }

    /**
     * Gathers device, key, version, OS, network and time metadata for every request. ts is in
     * whole seconds, e.g. 12345678 ms becomes 12345, while date is the same moment formatted in
     * the device's default time zone.
     */
    private ReqExtraParam buildExtraParam(String user_id) {
        ReqExtraParam extraParam = new ReqExtraParam();
        extraParam.device_id = TencentNavi.getDeviceId(this.context);
        extraParam.develop_key = DevelopKeyUtil.getDevelopKey(this.context);
        extraParam.sdk_ver = "5.3.7.1";
        extraParam.soft_ver = "5.3.7.1";
        extraParam.machine_model = DeviceUtils.getDeviceModel(this.context);
        extraParam.sys_ver = "Android" + Build.VERSION.RELEASE;
        extraParam.networkType = this.getNetworkType();
        extraParam.ts = System.currentTimeMillis() / 1000L;
        extraParam.user_id = user_id;
        // Empty string when no "UserId" preference is stored.
        extraParam.develop_id = (String) PrefsUtil.get(this.context, "UserId", "");
        extraParam.date = this.formatNow();
        return extraParam;
    }

    private String formatNow() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and this runs both
        // on the poll thread and on the caller of sendStopRequest.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    
    /**
     * Runs on the poll thread and blocks it for the whole network round trip, so the next queued
     * message waits until it returns. The callback builds the request for the given mode: 0
     * periodic, 1 one-off.
     */
    private void doRequest(int mode) {
        String url = this.getTrafficUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        TrafficReqParam reqParam = null;
        // The callback is read once into a local, so a concurrent stop nulling the field cannot
        // strike between the check and the call.
        TrafficCallback cb = this.callback;
        if (cb != null) {
            reqParam = cb.getTrafficReqParam(mode);
        }
        if (reqParam == null) {
            return;
        }
        if (reqParam.trafficRouteReqs == null) {
            TLog.e("[navisdk_traffic]", 1, ">mRouteIDs: nul!");
            this.routeIds = null;
            return;
        }

        // IDs are kept in request order because the reply's refresh items are later matched to
        // them by position.
        ArrayList<String> reqRouteIds = new ArrayList<String>();

        Iterator<TrafficRouteReq> routeReqIter = reqParam.trafficRouteReqs.iterator();

        while (routeReqIter.hasNext()) {
            TrafficRouteReq extraParam = routeReqIter.next();
            reqRouteIds.add(extraParam.routeID);
        }
        this.routeIds = reqRouteIds;

        // Only periodic requests use a sequence number: with requestCount at 3, this request gets
        // dataNumber 3 and the counter becomes 4.
        if (mode == 0) {
            reqParam.dataNumber = this.requestCount++;
        }

        ReqExtraParam extraParam1 = this.buildExtraParam(reqParam.routeReqParam.getUserID());
        RouteSerializerApi serializer = new RouteSerializerApi();
        byte[] reqData = serializer.trafficReqSerializer(reqParam, extraParam1);
        if (reqData == null) {
            return;
        }

        byte[] respData = null;
        // The elapsed time tc, in milliseconds, is reported with the beacon events.
        long startTime = System.currentTimeMillis();

        // post catches its own exceptions and returns null; a null reply takes the failure branch
        // below.
        try {
            respData = this.post(url, null, reqData);
        } catch (Exception e) {
            TLog.e("[navisdk_traffic]", 1, "request traffics", e);
        }

        long tc = System.currentTimeMillis() - startTime;
        if (respData != null) {
            TrafficBatchRsp trafficRsp = serializer.trafficRspDeserializer(respData);
            if (trafficRsp == null) {
                TLog.e("[navisdk_traffic]", 1, "rsp trafficBatchRsp nul!");
                return;
            }

            // A nonzero errCode drops the reply with only a log line: no callback and no beacon
            // event.
            if (trafficRsp.errCode != 0) {
                TLog.e("[navisdk_traffic]", 1, "traffic rsp:" + trafficRsp.errCode);
                return;
            }

            RouteSearchResult searchResult = trafficRsp.searchResult;
            if (searchResult != null && searchResult.routes != null) {
                Iterator<Route> routeIter = searchResult.routes.iterator();

                while (routeIter.hasNext()) {
                    Route route = routeIter.next();
                    // Each returned route gets the from and to points of the request.
                    route.from = reqParam.routeReqParam.getFrom();
                    route.to = reqParam.routeReqParam.getTo();
                }
            }

            ArrayList<TrafficRefreshItem> routeData = trafficRsp.trafficRefreshItems;
            // IDs are assigned by index only when the counts match: two IDs sent and two items
            // back puts the first ID on item 0, while three items back leaves every item's routeID
            // as decoded.
            if (routeData != null && !routeData.isEmpty() && routeData.size() == reqRouteIds.size()) {
                int size = routeData.size();

                for (int i1 = 0; i1 < size; ++i1) {
                    TrafficRefreshItem refreshItem = routeData.get(i1);
                    String routeId = reqRouteIds.get(i1);
                    refreshItem.routeID = routeId;
                }
            }

            TrafficCallback resultCallback = this.callback;
            // The result is dropped if stop ran while the request was in flight.
            if (this.running && resultCallback != null) {
                resultCallback.onTrafficResult(trafficRsp, mode);
            }

            BeaconHelper.sentSearchEvent(BeaconHelper.BEA_TRAFFIC, trafficStatus, searchType, timeoutFlag, httpStatus, tc, "");
            BeaconHelper.sentSearchEvent(BeaconHelper.BEA_ETA, etaStatus, searchType, timeoutFlag, httpStatus, tc, "");
        } else {
            TLog.e("[navisdk_traffic]", 1, "can not get traffic response!");
            // A null result tells the callback that this mode's request failed.
            this.notifyFailure(mode);
            trafficStatus = 0;
            etaStatus = 0;
            BeaconHelper.sentSearchEvent(BeaconHelper.BEA_TRAFFIC, trafficStatus, searchType, timeoutFlag, httpStatus, tc, "");
            BeaconHelper.sentSearchEvent(BeaconHelper.BEA_ETA, etaStatus, searchType, timeoutFlag, httpStatus, tc, "");
        }
    }
    

    /**
     * Keeps the 60 newest fixes: with 60 buffered, index 0 is dropped before appending, so the
     * 61st fix evicts the first. location.clone() is stored rather than the caller's object; null
     * or calls while not running are ignored.
     */
    public void addLocation(NavLocation location) {
        synchronized (this.lock) {
            if (location != null && this.running) {
                if (this.locations.size() >= 60) {
                    this.locations.remove(0);
                }

                this.locations.add(location.clone());
            }

        }
    }

    /**
     * Same conversion as drainLocations, but the buffer is left intact, so repeated calls return
     * the same fixes until they are drained.
     */
    public List<GpsLocation> getLocations() {
        ArrayList<NavLocation> srcLocations = null;
        try {
                if (this.locations != null && this.locations.size() != 0) {
                    srcLocations = new ArrayList<NavLocation>(this.locations);
                }
        } catch (ArrayIndexOutOfBoundsException e) {
            srcLocations = null;
        }

        ArrayList<GpsLocation> retLocations = new ArrayList<GpsLocation>();
        if (srcLocations == null) {
            return retLocations;
        }

        Iterator<NavLocation> locIter = srcLocations.iterator();

        while (locIter.hasNext()) {
        	NavLocation srcLoc = locIter.next();
            if (srcLoc == null) {
                continue;
            }

            long time = srcLoc.getTime();
            GpsLocation gpsLocation = new GpsLocation();
            double lon = srcLoc.getLongitude2();
            double lat = srcLoc.getLatitude2();
            gpsLocation.setLongitude(lon);
            gpsLocation.setLatitude(lat);
            gpsLocation.setTime(time);
            gpsLocation.setVelocity(srcLoc.getSpeed2());
            gpsLocation.setDirection((float) srcLoc.getDirection2());
            gpsLocation.setAccuracy(srcLoc.getAccuracy2());
            gpsLocation.setPhoneDirection((float) srcLoc.getHeading());
            gpsLocation.setMotion(srcLoc.getMotionSubType());
            gpsLocation.setMainConfidence(gpsLocation.getMainConfidence());
            retLocations.add(gpsLocation);
        }

        return retLocations;
    }

    private void notifyFailure(int mode) {
        if (this.running && this.callback != null) {
            this.callback.onTrafficResult(null, mode);
        }

    }

    /**
     * The configured traffic URL is checked only for emptiness; the request goes to uri, with
     * "/append" added when append is not empty, e.g. "u" and "x" give "u/x". Blocks the calling
     * thread.
     */
    private byte[] post(String uri, String append, byte[] data) {
        String url = getTrafficUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (!TextUtils.isEmpty(append)) {
            url = uri + "/" + append;
        }
        else
        	url = uri;
            NetResponse netResponse = null;
        	try {
        		// The body is posted with the tag "Android_NaviSDK"; the final argument 3 is
        		// passed straight to NetManager.
        		netResponse = NetManager.getInstance().doPost(
        				url,
        				"Android_NaviSDK",
        				data, 3);
        	
        		if (netResponse == null) {
                    return null;
                }
        		// A null response returns before this line, so httpStatus keeps its previous
        		// value.
        		httpStatus = netResponse.statusCode;
        	
        	}catch(SocketTimeoutException e){
        		timeoutFlag = 1;
        		return null;
        	}
            catch (Exception e) {
                return null;
            }

            return netResponse.data;
    }

    /**
     * Runs on the poll thread: what 0 is the periodic tick, what 1 the one-off refresh.
     */
    private class PollHandler extends Handler {
        public PollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after stop has cleared the shared handler.
            if (pollHandler == null) {
                return;
            }

            byte reqMode;
            switch (msg.what) {
                case 0:
                    removeMessages(0);
                    if (!TrafficManager.this.running) {
                        return;
                    }

                    // The next tick is queued before the request runs, so the minute counts from
                    // this tick's start. A request slower than a minute delays the next tick until
                    // doRequest returns.
                    sendEmptyMessageDelayed(0, 60000L);
                    reqMode = 0;
                    TrafficManager.this.doRequest(reqMode);
                    break;
                case 1:
                    removeMessages(1);
                    // A one-off refresh runs only while the periodic loop is active; otherwise it
                    // is discarded.
                    if (TrafficManager.this.running) {
                        reqMode = 1;
                        TrafficManager.this.doRequest(reqMode);
                    }
            }

        }
    }
}
