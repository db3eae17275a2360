// Stand-in for the app's backend server: one request as the handlers see it (query, form or
// JSON body parameters merged into one JSON object, plus the headers).
package com.zendalia.maas.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class ApiRequest {

    /** Query parameters, then form fields or the JSON body's members. */
    final JsonObject params = new JsonObject();
    private final Headers mHeaders;

    private ApiRequest(Headers headers) {
        mHeaders = headers;
    }

    static ApiRequest read(HttpExchange exchange) throws IOException {
        ApiRequest request = new ApiRequest(exchange.getRequestHeaders());
        request.addForm(exchange.getRequestURI().getRawQuery());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = request.header("Content-Type");
        if (type != null && type.contains("json") && !body.isBlank()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> request.params.add(e.getKey(), e.getValue()));
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            request.addForm(body);
        }
        return request;
    }

    private void addForm(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A parameter as text, or null when absent or JSON null. */
    String param(String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    String header(String name) {
        return mHeaders.getFirst(name);
    }
}
