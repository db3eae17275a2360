/*
 * Copies the three known keys of a payment result map into string fields, matched by exact key
 * name, and ignores every other key. A key that is absent leaves its field null. Only the status
 * has a getter, while toString puts all three into one line.
 */
package com.zendalia.maas.app.base.utils;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: resultStatus ("9000" means paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // With a null map all three fields stay null, so toString shows "null" for each.
        if (rawResult == null) {
            return;
        }
        // Keys are compared case-sensitively, so "ResultStatus" would be skipped.
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
