/*
 * upload starts a new named thread for each call, runs put to completion there, then posts the
 * boolean result through a handler on the main looper, so the listener is called on the main
 * thread. put opens the connection, copies the headers, streams the file in 8 KB chunks and turns
 * any IOException into false. Calls do not queue: two uploads run on two threads at once, and
 * their callbacks arrive in the order they finish.
 */
package com.tencent.map.navi.feedback.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * Uploads one file to the storage URL a token request handed out: an HTTP PUT of the file's bytes
 * with the given headers (the token as Authorization). The listener hears on the main thread
 * whether the storage accepted it (a 2xx answer).
 */
public class UploadRequester {
    private final RequesterListener listener;
    /**
     * Bound to the main looper when the object is built, so an UploadRequester can be constructed
     * on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface RequesterListener {
        void onUploadSuccess();

        void onUploadError();
    }

    public UploadRequester(RequesterListener listener) {
        this.listener = listener;
    }

    public void upload(final File file, final String url, final TreeMap<String, String> headers) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, because Android rejects network calls on the main
                // thread.
                final boolean ok = put(file, url, headers);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onUploadSuccess();
                        } else {
                            listener.onUploadError();
                        }
                    }
                });
            }
        }, "UploadRequester").start();
    }

    private static boolean put(File file, String url, TreeMap<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Allows 10 s to connect and 10 s per read wait; a timeout throws
            // SocketTimeoutException, an IOException, so put returns false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Headers are sent in the TreeMap's key order, and map keys are unique, so no header
            // replaces another.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Declares the byte count up front so the body streams without being held in memory.
            // File.length() is 0 for a missing file, and opening that file then throws
            // FileNotFoundException, giving false.
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of file, which also ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Reading the code completes the exchange. For example, 200 or 204 give true, while
            // 403 or a 3xx answer give false.
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, so the connection is released whichever way
                // put leaves.
                connection.disconnect();
            }
        }
    }
}
