// Stand-in for the app's backend server: one request as the handlers see it (query, form,
// multipart or JSON body parameters merged into one JSON object, multipart files, plus the headers).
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ApiRequest {

    /** Query parameters, then form fields or the JSON body's members. */
    final JsonObject params = new JsonObject();
    /** Multipart file parts by field name, in the order sent. */
    final Map<String, List<FilePart>> files = new LinkedHashMap<>();
    /** The body as sent (binary protocols read it themselves). */
    byte[] body;
    private final Headers mHeaders;

    private ApiRequest(Headers headers) {
        mHeaders = headers;
    }

    static ApiRequest read(HttpExchange exchange) throws IOException {
        ApiRequest request = new ApiRequest(exchange.getRequestHeaders());
        request.addForm(exchange.getRequestURI().getRawQuery());
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        request.body = bytes;
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = request.header("Content-Type");
        if (type != null && type.contains("json") && !body.isBlank()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> request.params.add(e.getKey(), e.getValue()));
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            request.addForm(body);
        } else if (type != null && type.contains("multipart/form-data") && type.contains("boundary=")) {
            request.addMultipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return request;
    }

    /** One uploaded file of a multipart request. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Text parts become params, parts with a filename become files. */
    private void addMultipart(byte[] bytes, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = headerParam(headers, "filename");
            if (fileName == null) {
                params.addProperty(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(new FilePart(fileName, contentType, data));
            }
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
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
