/*
 * Wraps user-center's REST calls. Each method joins the user service base URL with an endpoint
 * path, sends the request through OKHttpClientUtils, and hands the response to a
 * NavigatorAPIObserver. The callback helper turns a per-call Parser into a NavigatorAPICallback,
 * so each method only says how to read its body, and every listener gets a BaseException on
 * failure. auth differs: it uses a plain OkHttp callback and writes tokens into the Navigator
 * preferences that the client's interceptor reads.
 */
package com.tencent.navi.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.entity.LoginModel;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.utils.GsonUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.NavigatorManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * user-center's calls.
 */
public class UserCenterHttpSource {

    /**
     * Fetches the auth token that calls carry while no user is logged in. Where no access token
     * was kept yet, it becomes the access token, and a user already set logs in with it.
     */
    public static void auth() {
        OKHttpClientUtils.getInstance().getRequest(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.SERVICE_SECURE_URL)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NavigatorLog.e("auth: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed before the status is checked; a failed status, an
                // unparsable body or an empty token leaves the stored tokens untouched.
                LoginModel model = GsonUtils.fromJson(response.body().string(), LoginModel.class);
                if (!response.isSuccessful() || model == null || TextUtils.isEmpty(model.getAccessToken())) {
                    return;
                }
                SPUtils sp = SPUtils.getInstance("Navigator");
                // The auth token is replaced on every successful answer.
                sp.put("key_auth_token", model.getAccessToken());
                // The access token is filled only when empty, so one already held, such as a
                // logged-in user's, is not overwritten.
                if (TextUtils.isEmpty(sp.getString("key_access_token"))) {
                    sp.put("key_access_token", model.getAccessToken());
                    // A user already set logs in now that a token exists for its request to carry.
                    if (NavigationUserManager.getInstance().isLogin()) {
                        NavigatorManager.getInstance().login();
                    }
                }
            }
        });
    }

    /**
     * The places the logged-in user keeps (home, company, others).
     */
    public static void getAddressCollectList(NavigatorBaseActivity activity, IBaseListener<ArrayList<MyCollectRouteData>> listener) {
        OKHttpClientUtils.getInstance().getRequest(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.GET_COLLECTION_ADDRESS_LIST))
                .enqueue(new NavigatorAPIObserver(activity, callback(listener, body -> {
                    ArrayList<MyCollectRouteData> list = GsonUtils.fromJson(body, new TypeToken<ArrayList<MyCollectRouteData>>() {
                    }.getType());
                    // A null parse becomes an empty list, so the listener never receives null.
                    return list == null ? new ArrayList<>() : list;
                })));
    }

    /**
     * The kept place at this address, or null when the user keeps none there.
     */
    public static void getAddressState(NavigatorBaseActivity activity, String address, IBaseListener<MyCollectRouteData> listener) {
        // addPathSegment percent-encodes the address, so spaces or slashes in it stay inside one
        // path segment.
        HttpUrl url = HttpUrl.parse(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.GET_COLLECTION_ADDRESS_STATE)).newBuilder()
                .addPathSegment(address).build();
        OKHttpClientUtils.getInstance().getRequest(url.toString()).enqueue(new NavigatorAPIObserver(activity,
                callback(listener, body -> GsonUtils.fromJson(body, MyCollectRouteData.class))));
    }

    /**
     * Keeps a place {address, lat, lon, title, type}; answers the place kept, with its id.
     */
    public static void requestCollectionAddress(NavigatorBaseActivity activity, JsonObject address, IBaseListener<MyCollectRouteData> listener) {
        OKHttpClientUtils.getInstance().postRequest(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.ADD_COLLECTION_ADDRESS), address)
                .enqueue(new NavigatorAPIObserver(activity, callback(listener,
                        body -> GsonUtils.fromJson(body, MyCollectRouteData.class))));
    }

    /**
     * Overwrites the kept place of address's id with address {address, lat, lon, title, type, id}.
     */
    public static void updateAddressCollect(NavigatorBaseActivity activity, JsonObject address, IBaseListener<String> listener) {
        OKHttpClientUtils.getInstance().postRequest(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.UPDATE_COLLECTION_ADDRESS), address)
                .enqueue(new NavigatorAPIObserver(activity, callback(listener, body -> body)));
    }

    /**
     * Forgets the kept place with this id.
     */
    public static void deleteAddressCollectState(NavigatorBaseActivity activity, String id, IBaseListener<String> listener) {
        // The id is appended directly to the update endpoint path, which here also serves the
        // delete.
        OKHttpClientUtils.getInstance().deleteRequest(NavigatorUrlManager.getServiceUser()
                .concat(NavigatorUrlManager.UserCenterInterFace.UPDATE_COLLECTION_ADDRESS).concat(id))
                .enqueue(new NavigatorAPIObserver(activity, callback(listener, body -> body)));
    }

    /**
     * Turns a response body string into the listener's type.
     */
    private interface Parser<T> {
        T parse(String body);
    }

    /** Hands the parsed body, or the failure, on to the listener. */
    private static <T> NavigatorAPICallback callback(IBaseListener<T> listener, Parser<T> parser) {
        return new NavigatorAPICallback() {
            @Override
            public void onNext(String body) {
                // Whatever the parser returns, null included, goes straight to the listener.
                listener.onSuccess(parser.parse(body));
            }

            @Override
            public void onError(Throwable e) {
                // A BaseException passes unchanged and any other error is wrapped, so listeners
                // handle one type.
                listener.onError(e instanceof BaseException ? (BaseException) e : new BaseException(e));
            }
        };
    }
}
