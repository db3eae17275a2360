/*
 * Parses the recognizer's JSON parameter string into its texts, result type and error codes,
 * keeping the raw string for error reports. Parse never throws: null is read as an empty object,
 * and any parse failure sets error to -1.
 */
package com.tencent.navi.voice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One report of the recognizer: the texts heard (partial or final) or the error.
 */
public class RecogResult {
    /**
     * Starts as an empty array, so callers get a zero-length array rather than null when
     * results_recognition is absent.
     */
    private String[] resultsRecognition = new String[0];
    private String resultType;
    private int error;
    private int subError;
    private String origalJson;

    static RecogResult parse(String params) {
        RecogResult result = new RecogResult();
        result.origalJson = params;
        try {
            // Example: null params become "{}", giving a null type, error 0 and no texts, while
            // {"error":7} gives hasError true.
            JSONObject json = new JSONObject(params == null ? "{}" : params);
            result.resultType = json.optString("result_type", null);
            result.error = json.optInt("error", 0);
            result.subError = json.optInt("sub_error", 0);
            JSONArray texts = json.optJSONArray("results_recognition");
            if (texts != null) {
                result.resultsRecognition = new String[texts.length()];
                for (int i = 0; i < texts.length(); i++) result.resultsRecognition[i] = texts.getString(i);
            }
        } catch (Exception e) {
            // Fields set before the exception keep their values, and only error is overwritten.
            result.error = -1;
        }
        return result;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean hasError() {
        return error != 0;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}
