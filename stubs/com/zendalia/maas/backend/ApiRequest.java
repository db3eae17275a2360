// Stand-in for the app's backend server: one request as the handlers see it (query, form,
// multipart or JSON body parameters merged into one JSON object, the uploaded files, plus the
// headers).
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
import java.util.Arrays;
import java.util.List;

final class ApiRequest {

    /** Query parameters, then form fields or the JSON body's members. */
    final JsonObject params = new JsonObject();
    /** The file parts of a multipart body. */
    final List<FilePart> files = new ArrayList<>();
    private final Headers mHeaders;

    private ApiRequest(Headers headers) {
        mHeaders = headers;
    }

    static ApiRequest read(HttpExchange exchange) throws IOException {
        ApiRequest request = new ApiRequest(exchange.getRequestHeaders());
        request.addForm(exchange.getRequestURI().getRawQuery());
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = request.header("Content-Type");
        if (type != null && type.contains("json") && !body.isBlank()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> request.params.add(e.getKey(), e.getValue()));
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            request.addForm(body);
        } else if (type != null && type.contains("multipart/form-data") && type.contains("boundary=")) {
            request.addMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return request;
    }

    /** One uploaded file: form field name, file name and content. */
    static final class FilePart {
        final String name;
        final String fileName;
        final byte[] content;

        FilePart(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** Text parts become parameters, parts with a filename become files. */
    private void addMultipart(byte[] raw, String boundary) {
        // ISO-8859-1 keeps one char per byte, so string positions are byte positions.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", partStart);
            String headers = text.substring(partStart, headersEnd);
            byte[] content = Arrays.copyOfRange(raw, headersEnd + 4, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.add(new FilePart(name, fileName, content));
            } else if (name != null) {
                params.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return new String(headers.substring(from, headers.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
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
