/*
 * Asks the feedback server for a temporary upload token for one file. It collects signed query
 * parameters, sends them with a GET through NetManager and passes the parsed TokenResponse to the
 * callback. The callback runs only when the network result is non-null, successful and parseable;
 * otherwise nothing is reported.
 */
package com.tencent.map.navi.feedback.request;

import android.content.Context;

import com.tencent.map.navi.feedback.model.TokenResponse;
import com.tencent.map.navi.feedback.SignUtil;
import com.tencent.map.search.SearchUrls;
import com.tencent.navi.surport.net.NetBuilder;
import com.tencent.navi.surport.net.NetManager;
import com.tencent.navi.surport.net.NetResult;
import com.tencent.navi.surport.utils.DeviceUtils;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;

public class CosTokenRequest {
    /**
     * The same id, 1,000,000, is passed to every get call, and the shown code never changes it.
     */
    private static int requestId = 1000*1000;
    public interface TokenCallback {
        void onToken(TokenResponse response);
    }

    private TokenCallback callback = null;

    public CosTokenRequest(TokenCallback callback) {
        this.callback = callback;
    }

    public void requestToken(File file, String origin, Context context) {
        // When SearchUrls.keyFlag is false the method returns before any request is made, and the
        // callback is never called.
        if (SearchUrls.keyFlag == false) {
            return;
        }
        // A TreeMap keeps keys in alphabetical order, so the signature input and the query string
        // share one order; sign is computed over the seven entries before it is itself added.
        TreeMap map = new TreeMap();
        map.put("source", "nav_sdk");
        map.put("reqid", DeviceUtils.getUUID());
        map.put("reqtime", DeviceUtils.getTimeStampSecond() + "");
        map.put("file_name", file.getName());
        map.put("method", "1");
        map.put("length", file.length() + "");
        map.put("origin", origin != null ? origin : "1");
        map.put("sign", SignUtil.sign(map));

        StringBuilder url = new StringBuilder();
        url.append(context.getString(com.tencent.map.navisdk.R.string.navsdk_feedback_url) + "lbs_feedback/cos/get_token");
        url.append("?");

        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            url.append(key).append("=").append((String)map.get(key)).append("&");
        }

        // With eight entries the loop always leaves a trailing "&", e.g.
        // "...&sign=x&source=nav_sdk&", and this drops that last character.
        if (url.toString().endsWith("&")) {
            int start = url.length() - 1;
            int end = url.length();
            url.replace(start, end, "");
        }

        NetBuilder builder = new NetBuilder();
        builder.setUrl(url.toString());
        NetManager.getInstance().get(requestId, builder, new NetManager.OnNetCallback() {
            @Override
            public void onNetResult(int rid, NetResult result) {
                if (result == null) {
                    return;
                }

                if (result.success()) {
                    try {
                        // A malformed body is only printed, and the callback does not fire.
                        TokenResponse tokenResponse = TokenResponse.parse(result.getData());
                        // 获取临时Token
                        if (callback != null) {
                            callback.onToken(tokenResponse);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
