/*
 * Turns the token service's JSON reply into a TokenResponse holding detail.token and detail.url.
 */
package com.tencent.map.navi.feedback.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {
    public TokenDetail detail;

    public static TokenResponse parse(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        TokenResponse response = new TokenResponse();

        jsonObject.optInt("status");
        jsonObject.optString("message");

        // getJSONObject throws JSONException if "detail" is absent or not an object, whereas
        // optString below yields "" for a missing token or url.
        JSONObject detailObj = jsonObject.getJSONObject("detail");
        TokenDetail detail = new TokenDetail();
        response.detail = detail;

        detail.token = detailObj.optString("token");
        detail.url = detailObj.optString("url");
        return response;
    }

    public static class TokenDetail {
        public String token;
        public String url;
    }
}
