// Stand-in for the app's backend server: paying the app's own orders through WeChat Pay and Alipay
// (api/pay/createWXPay, api/pay/createAlipay with orderNo and type: 1 ticket order, 2 card order).
// The orders of each type belong to their area's stand-in; PayApi places the payment with the
// payment service and runs the area's paid() once the service reports the payment.
package com.zendalia.maas.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

final class OrderPayApi {

    /** The orders of one payment type, as the payment endpoints see them. */
    interface Payable {
        /** The amount due in yuan (e.g. "18.00"), or null when the order can't be paid (unknown, paid, cancelled, expired). */
        String amountDue(String orderNo);

        /** What the payment is for, shown by the payment service. */
        String subject(String orderNo);

        /** The payment service reports the order paid. */
        void paid(String orderNo);
    }

    private static final Map<Integer, Payable> PAYABLES = new ConcurrentHashMap<>();

    private OrderPayApi() {
    }

    static void register(Router router) {
        router.add("api/pay/createWXPay", OrderPayApi::createWXPay);
        router.add("api/pay/createAlipay", OrderPayApi::createAlipay);
    }

    /** Each area's stand-in names the orders of its payment type. */
    static void payable(int type, Payable payable) {
        PAYABLES.put(type, payable);
    }

    /** The WeChat Pay parameters of the order; code 1012 when it can't be paid. */
    private static Object createWXPay(ApiRequest request) {
        return payAnswer(request, (orderNo, payable) -> PayApi.wxPayParams(() -> payable.paid(orderNo)));
    }

    /** The Alipay order string of the order; code 1012 when it can't be paid. */
    private static Object createAlipay(ApiRequest request) {
        return payAnswer(request, (orderNo, payable) -> PayApi.aliPayOrder(payable.amountDue(orderNo),
                payable.subject(orderNo), () -> payable.paid(orderNo)));
    }

    /** The answer carrying what [pay] makes for the request's order; code 1012 when it can't be paid. */
    private static Object payAnswer(ApiRequest request, BiFunction<String, Payable, Object> pay) {
        String orderNo = request.param("orderNo");
        Payable payable = payable(request, orderNo);
        if (payable == null) {
            return result(1012, "订单已失效，请重新下单");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("data", pay.apply(orderNo, payable));
        Map<String, Object> answer = result(200, "操作成功");
        answer.put("data", data);
        return answer;
    }

    /** The orders of the request's type when this one can be paid now, else null. */
    private static Payable payable(ApiRequest request, String orderNo) {
        String type = request.param("type");
        Payable payable = type == null ? null : PAYABLES.get((int) Double.parseDouble(type));
        return payable == null || orderNo == null || payable.amountDue(orderNo) == null ? null : payable;
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("resultCode", code);
        answer.put("msg", msg);
        return answer;
    }
}
