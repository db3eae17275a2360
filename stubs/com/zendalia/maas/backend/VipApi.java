// Stand-in for the app's backend server: VIP levels (api/vip/*): the price plans of each level, a
// VIP order per purchase, its WeChat Pay or Alipay order, and on payment the user's new level and
// expiry date.
package com.zendalia.maas.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class VipApi {

    /** level (1..3) -> plans {price, discount}, in the order month, quarter, year */
    private static final String[][][] PLANS = {
            {{"9.9", "9.5"}, {"26.9", "9.5"}, {"99", "9.5"}},
            {{"19.9", "9"}, {"53.9", "9"}, {"199", "9"}},
            {{"29.9", "8.5"}, {"80.9", "8.5"}, {"299", "8.5"}},
    };
    private static final int[] MONTHS = {1, 3, 12};

    static final class Order {
        final String orderNo;
        final UserApi.User user;
        final int level;
        final int plan;
        volatile boolean paid;

        Order(String orderNo, UserApi.User user, int level, int plan) {
            this.orderNo = orderNo;
            this.user = user;
            this.level = level;
            this.plan = plan;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    private VipApi() {
    }

    static void register(Router router) {
        router.add("api/vip/getVip", VipApi::getVip);
        router.add("api/vip/buyVip", VipApi::buyVip);
        router.add("api/vip/getWxOrderForUserLevel", VipApi::getWxOrder);
        router.add("api/vip/getAliPayOrderForUserLevel", VipApi::getAliPayOrder);
    }

    private static String vipId(int level, int plan) {
        return "vip-" + level + "-" + plan;
    }

    private static Object getVip(ApiRequest request) {
        int level = Integer.parseInt(request.param("level"));
        if (level < 1 || level > PLANS.length) {
            return answer(400, "没有该等级", null);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int plan = 0; plan < PLANS[level - 1].length; plan++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", vipId(level, plan));
            item.put("level", level);
            item.put("timeType", plan);
            item.put("price", PLANS[level - 1][plan][0]);
            item.put("discount", PLANS[level - 1][plan][1]);
            data.add(item);
        }
        return answer(200, "操作成功", data);
    }

    /** Creates an unpaid order of the session's user for the plan named by vipId, at its price. */
    private static Object buyVip(ApiRequest request) {
        UserApi.User user = UserApi.sessionUser(request);
        if (user == null) {
            return answer(401, "请先登录", null);
        }
        String vipId = String.valueOf(request.param("vipId"));
        for (int level = 1; level <= PLANS.length; level++) {
            for (int plan = 0; plan < PLANS[level - 1].length; plan++) {
                if (vipId.equals(vipId(level, plan))) {
                    if (Double.parseDouble(request.param("price")) != Double.parseDouble(PLANS[level - 1][plan][0])) {
                        return answer(400, "订单信息有误", null);
                    }
                    String orderNo = "VIP" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
                    ORDERS.put(orderNo, new Order(orderNo, user, level, plan));
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("orderNo", orderNo);
                    return answer(200, "操作成功", data);
                }
            }
        }
        return answer(400, "没有该套餐", null);
    }

    private static Object getWxOrder(ApiRequest request) {
        Order order = unpaid(request.param("orderNo"));
        if (order == null) {
            return answer(400, "订单不存在或已支付", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", PayApi.wxPayParams(() -> paid(order)));
        data.put("orderNo", order.orderNo);
        return answer(200, "操作成功", data);
    }

    private static Object getAliPayOrder(ApiRequest request) {
        Order order = unpaid(request.param("orderNo"));
        if (order == null) {
            return answer(400, "订单不存在或已支付", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", PayApi.aliPayOrder(PLANS[order.level - 1][order.plan][0], "VIP", () -> paid(order)));
        data.put("orderNo", order.orderNo);
        return answer(200, "操作成功", data);
    }

    private static Order unpaid(String orderNo) {
        Order order = orderNo == null ? null : ORDERS.get(orderNo);
        return order == null || order.paid ? null : order;
    }

    /** The user's level becomes the order's, valid for the plan's months from today. */
    private static void paid(Order order) {
        order.paid = true;
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MONTH, MONTHS[order.plan]);
        order.user.level = String.valueOf(order.level);
        order.user.gradeExpireTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(expiry.getTime());
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }
}
