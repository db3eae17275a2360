// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): pays an order string the app's server
// made. The user does not pay (resultStatus "6001", cancelled) unless a test's own call to
// setPaidForTest(true) says so; then the answer is "9000" and the payment server stand-in
// (PayServers) notifies the app's server of the order named by out_trade_no.
package com.alipay.sdk.app;

import android.app.Activity;

import com.zendalia.maas.backend.PayServers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: whether the user pays the next Alipay orders. Nothing else sets it. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /** Blocks like the real flow, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored here; the Alipay SDK shows a loading view when it is true.
        Map<String, String> result = new HashMap<>();
        if (!sPaid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        String tradeNo = param(orderInfo, "out_trade_no");
        PayServers.paid(tradeNo);
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "{\"out_trade_no\":\"" + tradeNo + "\",\"code\":\"10000\"}");
        return result;
    }

    private static String param(String orderInfo, String name) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
