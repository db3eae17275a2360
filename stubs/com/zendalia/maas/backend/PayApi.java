// Stand-in for the app's backend server: placing WeChat Pay and Alipay orders with the payment
// providers (PayServers) and hearing from them when one is paid (api/pay/notify). Each area's
// order code calls wxPayParams / aliPayOrder with what must happen once the order is paid.
package com.zendalia.maas.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PayApi {

    /** trade number -> what to do once it is paid */
    private static final Map<String, Runnable> ON_PAID = new ConcurrentHashMap<>();

    private PayApi() {
    }

    static void register(Router router) {
        router.add("api/pay/notify", PayApi::notifyPaid);
    }

    /** The WeChat Pay parameters (as CreateWXPayModel's data.data reads them) of a new prepay order. */
    static Map<String, Object> wxPayParams(Runnable onPaid) {
        String prepayId = placeOrder(onPaid);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("partnerid", "YOUR_WX_PARTNER_ID");
        params.put("prepayid", prepayId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is fixed text. The real WeChat Pay app call needs a signature the merchant
        // computes over these fields, and this value is not one.
        params.put("sign", "unsigned");
        params.put("trade_type", "APP");
        return params;
    }

    /** The Alipay order string of a new order over the amount (yuan). */
    static String aliPayOrder(String amount, String subject, Runnable onPaid) {
        return "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + placeOrder(onPaid)
                + "&total_amount=" + amount + "&subject=" + subject;
    }

    private static String placeOrder(Runnable onPaid) {
        String notifyUrl = "http://localhost:" + System.getProperty(BackendStandIn.PORT_PROPERTY) + "/api/pay/notify";
        String tradeNo = PayServers.placeOrder(notifyUrl);
        ON_PAID.put(tradeNo, onPaid);
        return tradeNo;
    }

    private static Object notifyPaid(ApiRequest request) {
        Runnable onPaid = ON_PAID.remove(String.valueOf(request.param("out_trade_no")));
        if (onPaid != null && "SUCCESS".equals(request.param("trade_status"))) {
            onPaid.run();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", onPaid != null ? "SUCCESS" : "FAIL");
        return answer;
    }
}
