/*
 * Sends offline-positioning download requests on background threads and reports the outcome
 * through a caller callback. downloadBlockData checks the cell and the inputs, then submits a
 * DownloadTask to a lazily created cached thread pool. The task builds a JSON request from cached
 * coordinates, cell identifiers and block ids, gzips and encodes it, and posts it with the shared
 * HttpClient. It then decodes, gunzips and parses the reply. The callback is held only weakly, so
 * the caller must keep a strong reference for onSuccess or onFail to be delivered.
 */
package app.geometry;

import android.os.Bundle;

import com.tencent.map.geolocation.offline.TxCacheLocationDao;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownloadManager {

    private ExecutorService executorService;

    /**
     * One client is shared by every task this manager submits; it is built with the MD5 hash of
     * the device's unique id.
     */
    private final HttpClient httpClient = new HttpClient(AppContext.getInstance(), HashUtils.hash(DeviceInfo.getUniqueId(), "MD5"));

    public interface DownloadCallback {
        void onSuccess(String respJsonStr);

        void onFail(String msg);
    }

    /**
     * Each instance carries one request's inputs and runs once on a pool thread, so callbacks fire
     * on that thread, not on the caller's.
     */
    static class DownloadTask implements Runnable {
        private List<TxCacheLocationDao> cacheLocations;

        private List<String> blockIds;

        private CellInfo cellInfo;

        /**
         * Weak so that a pending download does not keep the callback's owner alive; if the
         * callback has been collected, the result is only logged.
         */
        private WeakReference<DownloadCallback> callbackRef;

        private HttpClient taskHttpClient;

        public DownloadTask(List<TxCacheLocationDao> cacheLocations, List<String> blockIds, CellInfo cellInfo, WeakReference<DownloadCallback> callbackRef, HttpClient httpClient) {
            this.cacheLocations = cacheLocations;
            this.blockIds = blockIds;
            this.cellInfo = cellInfo;
            this.callbackRef = callbackRef;
            this.taskHttpClient = httpClient;
        }

        private void handleSuccess(String respJsonStr) {
            Logger.logInfo("OfflineDownloadManager", "handleSuccess, respJson: " + respJsonStr);
            if (callbackRef != null) {
                DownloadCallback iDownLoadCallback = callbackRef.get();
                if (iDownLoadCallback != null) {
                    iDownLoadCallback.onSuccess(respJsonStr);
                } else {
                    Logger.logWarn("OfflineDownloadManager", "handleSuccess iDownLoadCallback is null");
                }
            } else {
                Logger.logWarn("OfflineDownloadManager", "handleSuccess mDownLoadCallbackWeakReference is null");
            }
        }

        private void handleFail(String msg) {
            Logger.logInfo("OfflineDownloadManager", "handleFail: " + msg);
            if (callbackRef != null) {
                DownloadCallback iDownLoadCallback = callbackRef.get();
                if (iDownLoadCallback != null) {
                    iDownLoadCallback.onFail(msg);
                } else {
                    Logger.logWarn("OfflineDownloadManager", "handleFail iDownLoadCallback is null");
                }
            } else {
                Logger.logWarn("OfflineDownloadManager", "handleFail mDownLoadCallbackWeakReference is null");
            }
        }

        @Override
        public void run() {
            try {
                JSONObject reqParam = new JSONObject();
                String userId = PrefsUtil.getString("LocationSDK", "location_qimei_16", "");
                reqParam.put("uid", userId);

                JSONArray locArray = new JSONArray();
                // Each cached location is stored as "lat,lng", and the two parts become numeric
                // fields; for example, "39.9,116.4" gives lat 39.9 and lng 116.4.
                for (TxCacheLocationDao dao : cacheLocations) {
                    JSONObject locJsonObj = new JSONObject();
                    String[] latLng = dao.getLocation().split(",");
                    locJsonObj.put("lat", Double.valueOf(latLng[0]));
                    locJsonObj.put("lng", Double.valueOf(latLng[1]));
                    locArray.put(locJsonObj);
                }
                reqParam.put("loc", locArray);

                JSONObject cellInfoJson = new JSONObject();
                cellInfoJson.put("mcc", cellInfo.mcc);
                cellInfoJson.put("mnc", cellInfo.mnc);
                cellInfoJson.put("lac", cellInfo.lac);
                cellInfoJson.put("cid", cellInfo.cid);
                reqParam.put("cell", cellInfoJson);

                JSONArray blockIdJsonArray = new JSONArray();
                for (String blockId : blockIds) {
                    blockIdJsonArray.put(blockId);
                }
                reqParam.put("id", blockIdJsonArray);

                Logger.logInfo("OfflineDownloadManager", "offline req json: " + reqParam);
                //request
                byte[] reqParamBytes = GzipUtils.compress(reqParam.toString().getBytes("UTF-8"));
                // The request is gzip-compressed and then encoded; the reply below is undone in
                // the reverse order, decoded first and then decompressed.
                byte[] encodedBytes = Encoder.encode(reqParamBytes);
                Bundle bundle = taskHttpClient.post("https://ld.geo.example/cell", encodedBytes);
                // An absent or empty data_bytes entry is reported as a failure instead of being
                // parsed.
                byte[] respBytes = bundle.getByteArray("data_bytes");
                if (respBytes != null && respBytes.length > 0) {
                    //解码
                    byte[] decodedBytes = ContentEncoder.decode(respBytes);
                    byte[] decompressedBytes = GzipUtils.decompress(decodedBytes);
                    String respStr = new String(decompressedBytes);
                    JSONObject respJsonObj = new JSONObject(respStr);
                    // getInt throws JSONException when status is missing, which reaches the catch
                    // below. Only status 0 counts as success, and onSuccess receives the whole
                    // reply re-serialized.
                    int status = respJsonObj.getInt("status");
                    if (status == 0) {
                        handleSuccess(respJsonObj.toString());
                    } else {
                        //fail
                        handleFail("fail code: " + status);
                    }
                } else {
                    //fail
                    handleFail("response is null");
                }
            } catch (IOException | JSONException e) {
                // Only IOException and JSONException are turned into onFail here, and the message
                // passed on may be null.
                handleFail(e.getMessage());
            }
        }

    }

    public void downloadBlockData(List<TxCacheLocationDao> cacheLocations, List<String> blockIds, CellInfo cellInfo, DownloadCallback callback) {
        Logger.logInfo("OfflineDownloadManager", "downLoadOfflineBlockData, cellInfo: " + cellInfo + ", allCachedLocationData: " + cacheLocations + ", allBlockIds: " + blockIds);
        // The pool is created on first use and reused for later downloads.
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        if (!executorService.isShutdown()) {
            // Skips the request when the cell is invalid or when both lists are empty; one
            // non-empty list is enough to proceed.
            if (!cellInfo.isValid() || (cacheLocations.isEmpty() && blockIds.isEmpty())) {
                Logger.logWarn("OfflineDownloadManager", "download ignore, cellInfo validate: " + cellInfo.isValid() + ", allCachedLocationData empty: " + cacheLocations.isEmpty() + ", allBlockIds empty: " + blockIds.isEmpty());
            } else {
                executorService.submit(new DownloadTask(cacheLocations, blockIds, cellInfo, new WeakReference<>(callback), httpClient));
            }
        } else {
            Logger.logInfo("OfflineDownloadManager", "thread pool is shutdown");
        }
    }
}
