/*
 * Sends GET and POST requests with HttpURLConnection on one background thread and posts each
 * result, with the caller's request id, to the main looper. Requests run one at a time in the
 * order submitted, so a slow one delays those after it. send builds and runs a request, and read
 * turns the response stream into a UTF-8 string.
 */
package com.tencent.navi.surport.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client: runs each request off the main thread and hands its result, with the
 * caller's request id, to the callback on the main thread. A request that cannot reach its server
 * gets a failed result with an empty body.
 */
public class NetManager {
    private static final NetManager INSTANCE = new NetManager();

    /**
     * One thread only, so requests never overlap and finish in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Results are delivered on the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnNetCallback {
        void onNetResult(int requestId, NetResult result);
    }

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void get(int requestId, NetBuilder builder, OnNetCallback callback) {
        request(requestId, "GET", builder, callback);
    }

    public void post(int requestId, NetBuilder builder, OnNetCallback callback) {
        request(requestId, "POST", builder, callback);
    }

    private void request(final int requestId, final String method, final NetBuilder builder,
                         final OnNetCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final NetResult result = send(method, builder);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still sends the request; only its result is dropped.
                        if (callback != null) {
                            callback.onNetResult(requestId, result);
                        }
                    }
                });
            }
        });
    }

    private static NetResult send(String method, NetBuilder builder) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(builder.url).openConnection();
            connection.setRequestMethod(method);
            // Connect and read each give up after 10 seconds, which surfaces as an IOException and
            // a failed empty result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only a builder with bytes writes a body, its length fixed in advance from the array.
            if (builder.bytes != null) {
                connection.setDoOutput(true);
                if (builder.contentType != null) {
                    connection.setRequestProperty("Content-Type", builder.contentType);
                }
                connection.setFixedLengthStreamingMode(builder.bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(builder.bytes);
                }
            }
            int code = connection.getResponseCode();
            // E.g. 200 or 204 read the input stream and 404 reads the error stream; both bodies
            // are returned, and ok tells them apart.
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            return new NetResult(ok, read(in));
        } catch (IOException e) {
            // Any I/O failure, whether in connecting, writing or reading, gives a failed result
            // with an empty body.
            return new NetResult(false, "");
        } finally {
            // Runs on every path, success or failure, so no connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream returns null when the server sent no error body, and that reads as an
        // empty string.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the response names.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
