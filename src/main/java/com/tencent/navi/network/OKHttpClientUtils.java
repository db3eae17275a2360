/*
 * Holds one shared OkHttpClient whose interceptor reads the access token from the Navigator
 * preferences on every request and sends it as the Authorization header. A token saved later
 * therefore applies to later calls without rebuilding the client. The request methods only build
 * Calls, and callers enqueue or execute them.
 */
package com.tencent.navi.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The module's HTTP client: every request carries the access token user-center issued (the auth
 * token while no user is logged in).
 */
public class OKHttpClientUtils {

    private static final OKHttpClientUtils INSTANCE = new OKHttpClientUtils();

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    private static final MediaType IMAGE = MediaType.parse("image/*");

    /**
     * The token is read per request, not once at start; an empty or absent token sends no
     * Authorization header.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request.Builder request = chain.request().newBuilder();
        String token = SPUtils.getInstance("Navigator").getString("key_access_token");
        if (!TextUtils.isEmpty(token)) {
            request.header("Authorization", token);
        }
        return chain.proceed(request.build());
    }).build();

    public static OKHttpClientUtils getInstance() {
        return INSTANCE;
    }

    public Call getRequest(String url) {
        return mClient.newCall(new Request.Builder().url(url).build());
    }

    public Call postRequest(String url, JsonObject body) {
        return mClient.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(body.toString(), JSON)).build());
    }

    /** A multipart form: the text fields, then each file as a "files" part. */
    public Call postFilesBodyRequest(String url, Map<String, String> params, List<File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value becomes an empty string, since a form part needs a value.
            body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (File file : files) {
            body.addFormDataPart("files", file.getName(), RequestBody.create(file, IMAGE));
        }
        return mClient.newCall(new Request.Builder().url(url).post(body.build()).build());
    }

    /** Whether an HTTP status code tells of success (2xx). */
    public static boolean checkRequestIsSuccessByState(int code) {
        // E.g. 204 gives true, while 199 and 300 give false.
        return code >= 200 && code < 300;
    }

    public Call deleteRequest(String url) {
        return mClient.newCall(new Request.Builder().url(url).delete().build());
    }
}
