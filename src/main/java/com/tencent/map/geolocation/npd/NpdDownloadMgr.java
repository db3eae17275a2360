/*
 * Sends route-data requests on background threads and reports each outcome to a caller's callback.
 * A single lazily created instance owns one network client, built from the app context and an MD5
 * digest of the device id. It also owns a cached thread pool that downloadRouteData creates on
 * first use and destroy shuts down. Each request becomes a DownloadTask that posts the raw request
 * bytes. A non-empty data_bytes reply is wrapped in an NpdResponse and passed to onSuccess; any
 * other reply goes to onFail.
 */
package com.tencent.map.geolocation.npd;

import android.os.Bundle;

import app.geometry.AppContext;
import app.geometry.DeviceInfo;
import location.sdk.core.common.HashUtil;
import app.geometry.Logger;
import location.sdk.core.common.NetClient;
import location.sdk.core.common.NetClientImpl;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class NpdDownloadMgr {
    private static final String TAG = "NpdDownloadMgr";
    private final NetClient mHttpClient;
    private static NpdDownloadMgr mInstance;
    private ExecutorService mDownloadExecutor;
    private static final String URL = "https://route-data.example";

    private NpdDownloadMgr() {
        // Built once per instance, so every DownloadTask shares this same client.
        this.mHttpClient = new NetClientImpl(AppContext.getContext(), HashUtil.digest(DeviceInfo.getDeviceId(), "MD5"));
    }

    public static NpdDownloadMgr getInstance() {
        // Creates the instance on the first call; every later call returns the stored one.
        if (null == mInstance) {
            synchronized(NpdDownloadMgr.class) {
                if (null == mInstance) {
                    mInstance = new NpdDownloadMgr();
                }
            }
        }

        return mInstance;
    }

    /**
     * Synchronized with downloadRouteData, so a shutdown and a submit never run at the same time.
     * ExecutorService.shutdown still lets tasks that were already submitted finish.
     */
    public synchronized void destroy() {
        if (this.mDownloadExecutor != null && !this.mDownloadExecutor.isShutdown()) {
            this.mDownloadExecutor.shutdown();
            this.mDownloadExecutor = null;
        }

    }

    public synchronized void downloadRouteData(byte[] param, NpdResultCallback<NpdResponse> callback) {
        // A null pool, whether never made or cleared by destroy, is replaced here, so downloads
        // work again after destroy.
        if (this.mDownloadExecutor == null) {
            this.mDownloadExecutor = Executors.newCachedThreadPool();
        }

        if (!this.mDownloadExecutor.isShutdown()) {
            this.mDownloadExecutor.submit(new DownloadTask(param, callback, this.mHttpClient));
        } else {
            Logger.log("NpdDownloadMgr", "thread pool is shutdown");
        }

    }

    static class DownloadTask implements Runnable {
        private byte[] param;
        private NpdResultCallback<NpdResponse> callback;
        private NetClient httpClient;

        DownloadTask(byte[] param, NpdResultCallback<NpdResponse> callback, NetClient httpClient) {
            this.param = param;
            this.callback = callback;
            this.httpClient = httpClient;
        }

        public void run() {
            try {
                // Blocks on the pool thread, which means the callback also runs on that worker
                // thread rather than on the caller's thread.
                Bundle bundle = this.httpClient.post("https://route-data.example", this.param);
                byte[] dataByte = bundle.getByteArray("data_bytes");
                // A null or zero-length reply counts as failure; an empty array, for example,
                // leads to onFail("response is null").
                if (dataByte != null && dataByte.length > 0) {
                    NpdResponse npdResponse = new NpdResponse();
                    npdResponse.responseData = dataByte;
                    this.callback.onSuccess(npdResponse);
                } else {
                    this.callback.onFail("response is null");
                }
            } catch (IOException e) {
                // Passes the IOException message through as the failure reason.
                this.callback.onFail(e.getMessage());
            }

        }
    }
}
