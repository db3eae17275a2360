package com.tencent.navi.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import okhttp3.Call;
import okhttp3.MediaType;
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

    public Call deleteRequest(String url) {
        return mClient.newCall(new Request.Builder().url(url).delete().build());
    }
}
