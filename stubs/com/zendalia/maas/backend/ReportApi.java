// Stand-in for the navigation SDK's feedback servers (one-key report; setting navsdk_feedback_url):
// lbs_feedback/cos/get_token issues an upload token and URL for a file when the request's sign
// matches its entries; the file storage (COS: its own small HTTP server on a free localhost port)
// takes a PUT of the file with an issued token; lbs_feedback/feedback/submit stores a signed
// feedback, with the uploaded file its video_ids names. Feedback and files live in JDK maps in the
// system properties, so a test's class loader and the server's see the same ones.
package com.zendalia.maas.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportApi {

    private static final String FEEDBACK_KEY = "maas.backend.report.feedback";
    private static final String FILES_KEY = "maas.backend.report.files";
    private static final String TOKENS_KEY = "maas.backend.report.tokens";
    private static final String DOWN_KEY = "maas.backend.report.down";

    /** The entries a feedback's sign covers (when present and not empty), besides video_ids. */
    private static final String[] SIGNED = {"reqid", "reqtime", "apikey", "tag", "source", "platform",
            "os_version", "sdk_version", "machine_model", "imei", "user_id", "adcode", "order_id",
            "policy", "app_version"};

    private static int sStoragePort;

    private ReportApi() {
    }

    static void register(Router router) {
        router.add("lbs_feedback/cos/get_token", ReportApi::getToken);
        router.add("lbs_feedback/feedback/submit", ReportApi::submit);
        try {
            HttpServer storage = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            storage.createContext("/", ReportApi::put);
            storage.start();
            sStoragePort = storage.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The feedback stored so far, oldest first: tag, params (the JSON sent), fileName, file (bytes). */
    public static List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedbackList());
    }

    /** While unreachable, every feedback request is answered 503 and nothing is stored. */
    public static void setReachable(boolean reachable) {
        down().set(!reachable);
    }

    private static Object getToken(ApiRequest request) {
        if (down().get()) {
            return unavailable();
        }
        TreeMap<String, String> entries = new TreeMap<>();
        for (String name : request.params.keySet()) {
            if (!name.equals("sign")) {
                entries.put(name, request.param(name));
            }
        }
        String fileName = request.param("file_name");
        if (fileName == null || !sign(entries).equals(request.param("sign"))) {
            return new Router.Reply(403, "application/json;charset=UTF-8", status(403, "sign mismatch"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String path = "/feedback/" + request.param("reqid") + "/" + fileName;
        tokens().put(token, path);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("token", token);
        detail.put("url", "http://localhost:" + sStoragePort + path);
        Map<String, Object> answer = status(0, "ok");
        answer.put("detail", detail);
        return answer;
    }

    /** The storage: a PUT to a path a token was issued for, with that token, keeps the bytes. */
    private static void put(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        int code;
        if (down().get()) {
            code = 503;
        } else if (!"PUT".equals(exchange.getRequestMethod()) || token == null
                || !path.equals(tokens().get(token))) {
            code = 403;
        } else {
            tokens().remove(token);
            files().put(path.substring(path.lastIndexOf('/') + 1), bytes);
            code = 200;
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    private static Object submit(ApiRequest request) {
        if (down().get()) {
            return unavailable();
        }
        TreeMap<String, String> entries = new TreeMap<>();
        for (String name : SIGNED) {
            String value = request.param(name);
            if (value != null && !value.isEmpty()) {
                entries.put(name, value);
            }
        }
        String tag = request.param("tag");
        String fileName = request.param("video_ids");
        if ("6".equals(tag)) {
            entries.put("video_ids", String.valueOf(fileName));
        }
        if (!sign(entries).equals(request.param("sign"))) {
            return status(403, "sign mismatch");
        }
        byte[] file = null;
        if ("6".equals(tag)) {
            file = fileName == null ? null : files().get(fileName);
            if (file == null) {
                return status(400, "video not uploaded");
            }
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("tag", tag);
        feedback.put("params", request.params.toString());
        feedback.put("fileName", fileName);
        feedback.put("file", file);
        feedbackList().add(feedback);
        return status(0, "success");
    }

    /** MD5 hex of the entries in key order as "k=v" joined with '&' (the SDK's SignUtil rule). */
    private static String sign(TreeMap<String, String> entries) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> status(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    private static Router.Reply unavailable() {
        return new Router.Reply(503, "application/json;charset=UTF-8", status(503, "unavailable"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> feedbackList() {
        return (List<Map<String, Object>>) System.getProperties()
                .computeIfAbsent(FEEDBACK_KEY, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> files() {
        return (Map<String, byte[]>) System.getProperties()
                .computeIfAbsent(FILES_KEY, k -> new ConcurrentHashMap<String, byte[]>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens() {
        return (Map<String, String>) System.getProperties()
                .computeIfAbsent(TOKENS_KEY, k -> new ConcurrentHashMap<String, String>());
    }

    private static AtomicBoolean down() {
        return (AtomicBoolean) System.getProperties().computeIfAbsent(DOWN_KEY, k -> new AtomicBoolean());
    }
}
