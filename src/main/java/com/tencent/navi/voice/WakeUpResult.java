/*
 * Parses the wake-up engine's JSON into the wake word, an error code and a description. Parse
 * never throws: any failure gives error code -1 with the raw string as the description.
 */
package com.tencent.navi.voice;

import org.json.JSONObject;

/**
 * One report of the wake-up engine: the wake word heard, or the error.
 */
public class WakeUpResult {
    private String word;
    private int errorCode;
    private String desc;

    static WakeUpResult parse(String params) {
        WakeUpResult result = new WakeUpResult();
        try {
            JSONObject json = new JSONObject(params == null ? "{}" : params);
            result.word = json.optString("word", null);
            // "errorCode" wins over "error", and with neither present the code is 0, which
            // hasError treats as success. For example, {"error":3} gives 3.
            result.errorCode = json.optInt("errorCode", json.optInt("error", 0));
            result.desc = json.optString("desc", null);
        } catch (Exception e) {
            result.errorCode = -1;
            result.desc = params;
        }
        return result;
    }

    public String getWord() {
        return word;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }

    public boolean hasError() {
        return errorCode != 0;
    }
}
