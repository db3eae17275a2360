// Stand-in for the app's backend server: dispatches each request path to the handler a feature
// area registered, and writes the handler's answer as JSON.
package com.zendalia.maas.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Router implements HttpHandler {

    interface Handler {
        /** Returns the answer, serialised to JSON with Gson. */
        Object handle(ApiRequest request);
    }

    /** An answer with its own HTTP status; a byte[] body is written as is with its content type. */
    static final class Reply {
        final int code;
        final String contentType;
        final Object body;

        Reply(int code, String contentType, Object body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Gson mGson = new Gson();

    /** path as in IApiService, e.g. "api/user/sendSMS". */
    void add(String path, Handler handler) {
        mHandlers.put(path, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler handler = mHandlers.get(path);
        int code = 200;
        Object answer;
        if (handler == null) {
            code = 404;
            answer = failure(404, "no such path: " + path);
        } else {
            try {
                answer = handler.handle(ApiRequest.read(exchange));
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                answer = failure(500, String.valueOf(e));
            }
        }
        String contentType = "application/json;charset=UTF-8";
        if (answer instanceof Reply) {
            Reply reply = (Reply) answer;
            code = reply.code;
            contentType = reply.contentType;
            answer = reply.body;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> failure(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }
}
