/*
 * Runs route-data downloads off the caller's thread. A lazily created process-wide instance holds
 * one HttpClient and a cached thread pool, and downloadRouteData queues one DownloadTask per
 * request. Each task posts the byte parameters and reports either the "data_bytes" payload or an
 * error message to its callback. destroy shuts the pool down and drops it, so a later download
 * builds a fresh pool.
 */
package com.tencent.map.geolocation.routematch.net;

import app.geometry.AppContext;
import app.geometry.DeviceInfo;
import core.tools.map.geo.HashUtil;
import app.geometry.HttpClient;
import core.tools.map.geo.HttpClientImpl;
import app.geometry.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装HttpClient提供匹配路网资源下载功能
 */
public class NetDownloadMgr {

    private static final String TAG = "NetDownloadMgr";

    /**
     * Shared by every task; it is built once in the constructor from the app context and an MD5
     * digest of the device signature.
     */
    private final HttpClient mHttpClient;
    private static NetDownloadMgr mInstance;
    private ExecutorService mDownloadExecutor;

    public static NetDownloadMgr getInstance() {
        if (mInstance == null) {
            synchronized (NetDownloadMgr.class) {
                if (mInstance == null) {
                    mInstance = new NetDownloadMgr();
                }
            }
        }
        return mInstance;
    }

    private NetDownloadMgr() {
        mHttpClient = new HttpClientImpl(AppContext.get(), HashUtil.digest(DeviceInfo.getSignature(), "MD5"));
    }

    public synchronized void destroy() {
        if (mDownloadExecutor != null && !mDownloadExecutor.isShutdown()) {
            mDownloadExecutor.shutdown();
            mDownloadExecutor = null;
        }
    }

    /**
     * Synchronized with destroy, so a submit cannot interleave with the pool being shut down and
     * cleared. The pool is created lazily on the first call, or again after destroy.
     */
    public synchronized void downloadRouteData(String url, byte[] params, NetResultCallback<NetResponse> callback) {
        if (mDownloadExecutor == null) {
            mDownloadExecutor = Executors.newCachedThreadPool();
        }
        if (!mDownloadExecutor.isShutdown()) {
            mDownloadExecutor.submit(new DownloadTask(url, params, callback,mHttpClient));
        } else {
            Logger.d(TAG, "thread pool is shutdown");
        }
    }


    static class DownloadTask implements Runnable {

        private String url= "";
        private HttpClient httpClient;
        private byte[] param;
        private NetResultCallback<NetResponse> callback;

        DownloadTask(String url, byte[] params, NetResultCallback<NetResponse> callback, HttpClient httpClient) {
            this.param= params;
            this.callback = callback;
            this.httpClient = httpClient;
            this.url =url;
        }

        @Override
        public void run() {
            try {
                // Runs on a pool thread, so both callbacks fire there. A null or empty payload is
                // reported through onFail just like an IOException, whose message is passed
                // through.
                byte[] data = httpClient.post(url, param).getByteArray("data_bytes");
                if (data != null && data.length > 0) {
                    NetResponse netResponse = new NetResponse();
                    netResponse.responseData = data;
                    this.callback.onSuccess(netResponse);
                } else {
                    this.callback.onFail("response is null");
                }
            } catch (IOException e) {
                this.callback.onFail(e.getMessage());
            }
        }
    }
}
