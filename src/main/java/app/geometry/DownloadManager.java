/*
 * Asks a server for a building's indoor data and saves the answer through IndoorRoadData, using
 * one shared instance. requestDownload reads the local data version, builds a JSON request and
 * starts a worker thread. The worker AES-encrypts the request, posts it through a lazily created
 * HTTP client, decrypts the reply and reports the outcome through DownloadCallback. The
 * downloading flag is set before the thread starts and cleared in its finally block, so a call
 * made while a download is running gets code 4 and false.
 */
package app.geometry;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 建筑数据下载管理类
 */
class DownloadManager {

    // AES key
    private static final char[] keyChars = {
            'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L',
            'D', 'E', 'R', '_', 'A', 'E', 'S', '_',
            'K', 'E', 'Y', '_', '3', '2', '_', 'C',
            'H', 'A', 'R', 'S', '_', 'X', 'X', 'X'
    };

    public interface DownloadCallback {
        /**
         * Codes used here: 0 means data was saved, 1 means the reply was empty, 2 means the post
         * produced no bundle, 3 means the request JSON failed or the reply could not be handled,
         * and 4 means a download is already running; result is non-null only for 0 and 1.
         */
        void onResult(int code, String message, DownloadResult result);
    }

    public interface DownloadResult {
        
    }

    private static volatile DownloadManager instance;
    private volatile boolean downloading = false;

    private HttpClient2 httpClient = null;

    private DownloadManager() {

    }

    /**
     * Double-checked locking; instance is volatile so a thread that skips the lock still sees a
     * fully constructed object.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询服务器是否有新版本，有则下载
     *
     * @param buildingId 建筑物id
     * @param callback 回调函数
     * @return 是否已开始下载
     */
    public synchronized boolean requestDownload(final Context context, String buildingId, final DownloadCallback callback) {
        // The method is synchronized, so checking and setting downloading cannot interleave
        // between two callers; the early failures call back on the caller's thread, the rest on
        // the worker.
        if (downloading) {
            callback.onResult(4, "downloading now", null);
            return false;
        }
        // A version of -1 is left out of the request by buildJson, so the JSON then carries only
        // the building id.
        final int versionLocal = IndoorRoadData.getDataVersion(context, buildingId);
        final String json = buildJson(buildingId, versionLocal);
        if (json == null) {
            callback.onResult(3, "json prepare error", null);
            return false;
        }

        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                Bundle bundle = postRequest(context, buildRequestBytes(json));
                if (bundle != null) {
                    byte[] bytes = bundle.getByteArray("data_bytes");
                    handleResponse(context, bytes, callback);
                } else {
                    callback.onResult(2, "net error", null);
                }
                } finally {
                // Cleared in finally so a failed post or a throwing callback cannot leave every
                // later request refused with code 4.
                downloading = false;
                }
            }
        }, "underlay_download").start();
        return true;
    }

    private byte[] buildRequestBytes(String json) {
        if (Logger.isDebug()) {
            Logger.d("DownloadManager", "request json str: " + json);
        }
        byte[] encryJsonBytes = AesCipher.encrypt(json.getBytes(), String.valueOf(keyChars));
        return encryJsonBytes;
    }

    private Bundle postRequest(Context context, byte[] requestBytes) {
        Bundle bundle = null;
        try {
            HttpClient2 hc = getHttpClient(context);
            bundle = hc.post("https://indoor-data.example", requestBytes);
        } catch (IOException e) {
            Logger.e("DownloadManager", "net error:", e);
            Logger.i("DLM", "net,#Err," + e.getMessage());
        }
        return bundle;
    }

    private String buildJson(String buildingId, int version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("building", buildingId);
            if (version != -1) {
                jsonObject.put("version", version);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.e("DownloadManager", "json prepare error:", e);
            Logger.i("DLM", "json," + ExceptionUtil.describe(e));
        }
        return null;
    }

    private void handleResponse(final Context context, byte[] responseBytes, final DownloadCallback callback) {
        try {
            // 有时候也存在返回值为空值的情况
            if (responseBytes == null || responseBytes.length == 0) {
                callback.onResult(1, "exist", new DownloadResult() {

                });
                return;
            }
            byte[] originBytes = AesCipher.decrypt(responseBytes, String.valueOf(keyChars));
            if (originBytes == null || originBytes.length == 0) {
                throw new Exception("decryBytes is null");
            }
            // The first decrypted byte is read unsigned as the version, so 0xC8 gives 200 rather
            // than -56; the whole array, that byte included, is passed on to be saved.
            int building_version = originBytes[0] & 0xff;
            IndoorRoadData.saveIndoorData(context, originBytes, building_version);
            callback.onResult(0, "ok", new DownloadResult() {

            });
        } catch (Exception e) {
            Logger.e("DownloadManager", "parse response exception:", e);
            Logger.i("DLM", "parse res," + ExceptionUtil.describe(e));
            callback.onResult(3, "json parse error", null);
        }
    }

    /**
     * Created on first use and kept; only download threads reach here, and the downloading flag
     * keeps them from running at the same time.
     */
    private HttpClient2 getHttpClient(Context context) {
        if (httpClient == null) {
            Bundle extra = new Bundle();
            String channel = ZipExtractor.extractChannel(context.getPackageName());
            extra.putString("channelId", channel);
            httpClient = HttpClientFactory.getInstance().create(context, extra);
        }
        return httpClient;
    }

}
