// Stand-in for the map SDK host's HTTP client (com.tencent.tencentmap.net): posts bytes to a URL
// with HttpURLConnection and hands back the status and body, retrying on I/O errors.
package com.tencent.tencentmap.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetManager {
    private static final NetManager INSTANCE = new NetManager();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public NetResponse doPost(String url, String userAgent, byte[] data, int retryTimes) throws IOException {
        return doPost(url, userAgent, data, retryTimes, null, null, 15000);
    }

    /**
     * Posts data (Content-Type contentType, default application/octet-stream) with the extra
     * headers; tries retryTimes + 1 times in all when the connection fails; timeout in ms.
     */
    public NetResponse doPost(String url, String userAgent, byte[] data, int retryTimes,
                              Map<String, String> headers, String contentType, int timeout) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(retryTimes, 0); attempt++) {
            try {
                return post(url, userAgent, data, headers, contentType, timeout);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private NetResponse post(String url, String userAgent, byte[] data, Map<String, String> headers,
                             String contentType, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("Content-Type", contentType == null ? "application/octet-stream" : contentType);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data == null ? new byte[0] : data);
            }
            NetResponse response = new NetResponse();
            response.statusCode = conn.getResponseCode();
            InputStream in = response.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            response.data = in == null ? null : readAll(in);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        }
    }
}
