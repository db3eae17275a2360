// Stand-in for the app's backend server: payment of orders through WeChat Pay and Alipay
// (api/pay/createWXPay, api/pay/createAlipay with orderNo and type: 1 ticket order, 2 card order),
// and the notifications the payment services send to the server once an order is paid
// (api/pay/wxNotify, api/pay/alipayNotify).
package com.zendalia.maas.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PayApi {

    /** The orders of one payment type, as the payment endpoints see them. */
    public interface Payable {
        /** The amount due in yuan (e.g. "18.00"), or null when the order can't be paid (unknown, paid, cancelled, expired). */
        String amountDue(String orderNo);

        /** What the payment is for, shown by the payment service. */
        String subject(String orderNo);

        /** The payment service reports the order paid; false when the order was no longer open. */
        boolean paid(String orderNo);
    }

    /** What a payment service was asked to collect. */
    private static final class Payment {
        final int type;
        final String orderNo;

        Payment(int type, String orderNo) {
            this.type = type;
            this.orderNo = orderNo;
        }
    }

    private static final Map<Integer, Payable> PAYABLES = new ConcurrentHashMap<>();
    /** WeChat prepay id -> payment */
    private static final Map<String, Payment> PREPAYS = new ConcurrentHashMap<>();

    private PayApi() {
    }

    static void register(Router router) {
        router.add("api/pay/createWXPay", PayApi::createWXPay);
        router.add("api/pay/createAlipay", PayApi::createAlipay);
        router.add("api/pay/wxNotify", PayApi::wxNotify);
        router.add("api/pay/alipayNotify", PayApi::alipayNotify);
    }

    /** Each area's stand-in names the orders of its payment type. */
    static void payable(int type, Payable payable) {
        PAYABLES.put(type, payable);
    }

    /** A prepay order for the WeChat app: the PayReq fields; code 1012 when the order can't be paid. */
    private static Object createWXPay(ApiRequest request) {
        String orderNo = request.param("orderNo");
        int type = type(request);
        if (amountDue(type, orderNo) == null) {
            return result(1012, "订单已失效，请重新下单");
        }
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        PREPAYS.put(prepayId, new Payment(type, orderNo));

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("partnerid", "YOUR_WX_PARTNER_ID");
        params.put("prepayid", prepayId);
        params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("trade_type", "APP");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("data", params);
        Map<String, Object> answer = result(200, "操作成功");
        answer.put("data", data);
        return answer;
    }

    /**
     * The order string for Alipay's payV2: form-encoded pairs naming the order (out_trade_no is
     * "type-orderNo"), the amount and the notify_url Alipay reports the payment to.
     */
    private static Object createAlipay(ApiRequest request) {
        String orderNo = request.param("orderNo");
        int type = type(request);
        String amount = amountDue(type, orderNo);
        if (amount == null) {
            return result(1012, "订单已失效，请重新下单");
        }
        String orderString = "app_id=YOUR_ALIPAY_APP_ID"
                + "&method=alipay.trade.app.pay"
                + "&charset=utf-8"
                + "&out_trade_no=" + encode(type + "-" + orderNo)
                + "&total_amount=" + amount
                + "&subject=" + encode(PAYABLES.get(type).subject(orderNo))
                + "&notify_url=" + encode("http://" + request.header("Host") + "/api/pay/alipayNotify");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("data", orderString);
        Map<String, Object> answer = result(200, "操作成功");
        answer.put("data", data);
        return answer;
    }

    /** WeChat Pay reports a paid prepay order (prepayid). */
    private static Object wxNotify(ApiRequest request) {
        Payment payment = PREPAYS.remove(String.valueOf(request.param("prepayid")));
        boolean done = payment != null && PAYABLES.get(payment.type).paid(payment.orderNo);
        return notifyAnswer(done);
    }

    /** Alipay reports a trade (out_trade_no, trade_status TRADE_SUCCESS). */
    private static Object alipayNotify(ApiRequest request) {
        String tradeNo = String.valueOf(request.param("out_trade_no"));
        int dash = tradeNo.indexOf('-');
        Payable payable = dash < 0 ? null : PAYABLES.get(Integer.parseInt(tradeNo.substring(0, dash)));
        boolean done = payable != null && "TRADE_SUCCESS".equals(request.param("trade_status"))
                && payable.paid(tradeNo.substring(dash + 1));
        return notifyAnswer(done);
    }

    private static String amountDue(int type, String orderNo) {
        Payable payable = PAYABLES.get(type);
        return payable == null || orderNo == null ? null : payable.amountDue(orderNo);
    }

    private static int type(ApiRequest request) {
        String type = request.param("type");
        return type == null ? 0 : (int) Double.parseDouble(type);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> notifyAnswer(boolean done) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", done ? "SUCCESS" : "FAIL");
        return answer;
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("resultCode", code);
        answer.put("msg", msg);
        return answer;
    }
}
