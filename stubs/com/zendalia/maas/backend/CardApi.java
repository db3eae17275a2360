// Stand-in for the app's backend server: package cards (api/card/getCardList, createCardOrder,
// cancelCardOrder, getMyCardList): the cards on sale, card orders with their payment deadline, and
// the cards users own with their remaining rides. Card orders are paid through OrderPayApi (type 2).
package com.zendalia.maas.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class CardApi {

    /** The payment type of card orders in createWXPay/createAlipay. */
    static final int PAY_TYPE = 2;
    /** An unpaid card order is cancelled by itself 35 minutes after it was created. */
    static final long ORDER_LIFETIME_MS = 35 * 60 * 1000L;

    static final String UNPAID = "unpaid";
    static final String PAID = "paid";
    static final String CANCELLED = "cancelled";
    static final String EXPIRED = "expired";

    /** A card on sale. variety 0 is 定制班车, 1 is 学生卡; every card counts rides. */
    static final class SaleCard {
        final String id;
        final int variety;
        final String name;
        final int day;
        final int frequency;
        final String price;
        final String originalPrice;
        final String startStation;
        final String endStation;
        final String routeNo;
        final String rateExplain;
        /** The last day of sale, "yyyy-MM-dd HH:mm:ss". */
        final String endTime;

        SaleCard(String id, int variety, String name, int day, int frequency, String price,
                 String originalPrice, String startStation, String endStation, String routeNo,
                 String rateExplain, String endTime) {
            this.id = id;
            this.variety = variety;
            this.name = name;
            this.day = day;
            this.frequency = frequency;
            this.price = price;
            this.originalPrice = originalPrice;
            this.startStation = startStation;
            this.endStation = endStation;
            this.routeNo = routeNo;
            this.rateExplain = rateExplain;
            this.endTime = endTime;
        }

        String oncePrice() {
            return new BigDecimal(price).divide(BigDecimal.valueOf(frequency), 2, RoundingMode.HALF_UP).toPlainString();
        }
    }

    static final class CardOrder {
        final String orderNo;
        final String userId;
        final SaleCard card;
        final long deadline;
        String state = UNPAID;

        CardOrder(String orderNo, String userId, SaleCard card, long deadline) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.card = card;
            this.deadline = deadline;
        }

        /** The state now: an unpaid order past its deadline has expired. */
        synchronized String state() {
            if (UNPAID.equals(state) && System.currentTimeMillis() > deadline) {
                state = EXPIRED;
            }
            return state;
        }

        /** Whole seconds left to pay, 0 once the order is no longer open. */
        int surplusSeconds() {
            return UNPAID.equals(state()) ? (int) ((deadline - System.currentTimeMillis()) / 1000) : 0;
        }
    }

    /** A card a user bought: valid for its days from the purchase, for its number of rides. */
    public static final class OwnedCard {
        /** This card's own id (the cardId a package-card payment names). */
        public final String id;
        /** The id of the card on sale it was bought as. */
        public final String saleCardId;
        public final String userId;
        public final String name;
        public final int day;
        public final int frequency;
        public final String price;
        public final String singlePrice;
        public final String startStation;
        public final String endStation;
        public final String routeNo;
        public final String rateExplain;
        public final long buyTime;
        public final long endTime;
        private int remainingRides;

        OwnedCard(String id, String userId, SaleCard card, long buyTime) {
            this.id = id;
            this.saleCardId = card.id;
            this.userId = userId;
            this.name = card.name;
            this.day = card.day;
            this.frequency = card.frequency;
            this.price = card.price;
            this.singlePrice = card.oncePrice();
            this.startStation = card.startStation;
            this.endStation = card.endStation;
            this.routeNo = card.routeNo;
            this.rateExplain = card.rateExplain;
            this.buyTime = buyTime;
            this.endTime = buyTime + card.day * 24L * 60 * 60 * 1000;
            this.remainingRides = card.frequency;
        }

        public synchronized int remainingRides() {
            return remainingRides;
        }

        /** Within its days and with a ride left. */
        public synchronized boolean usable() {
            return remainingRides > 0 && System.currentTimeMillis() <= endTime;
        }

        synchronized boolean spend() {
            if (!usable()) {
                return false;
            }
            remainingRides--;
            return true;
        }
    }

    private static final List<SaleCard> CARDS = new ArrayList<>();
    /** orderNo -> order */
    private static final Map<String, CardOrder> ORDERS = new ConcurrentHashMap<>();
    /** Owned cards, oldest first. */
    private static final List<OwnedCard> OWNED = new CopyOnWriteArrayList<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    private static final AtomicLong NEXT_OWNED = new AtomicLong(1);

    static {
        CARDS.add(new SaleCard("1001", 0, "常规公交定制卡", 7, 10, "18.00", "25.00", "和平医院门诊部", "升龙写字楼",
                "DZ101", "购卡后7天内有效，可乘坐本线路定制公交10次。", "2030-12-31 23:59:59"));
        CARDS.add(new SaleCard("1002", 0, "通勤月卡", 30, 44, "66.00", "88.00", "长沙火车站", "梅溪湖国际新城",
                "DZ102", "购卡后30天内有效，可乘坐本线路定制公交44次。", "2030-12-31 23:59:59"));
        CARDS.add(new SaleCard("1003", 0, "机场专线次卡", 30, 4, "60.00", "72.00", "五一广场", "黄花机场",
                "DZ103", "购卡后30天内有效，可乘坐机场专线4次。", "2030-12-31 23:59:59"));
        CARDS.add(new SaleCard("2001", 1, "学生月卡", 30, 40, "30.00", "60.00", "岳麓山大学城", "五一广场",
                "DZ201", "凭学生证购买，购卡后30天内有效，可乘坐40次。", "2030-12-31 23:59:59"));
    }

    private CardApi() {
    }

    static void register(Router router) {
        router.add("api/card/getCardList", CardApi::getCardList);
        router.add("api/card/createCardOrder", CardApi::createCardOrder);
        router.add("api/card/cancelCardOrder", CardApi::cancelCardOrder);
        router.add("api/card/getMyCardList", CardApi::getMyCardList);
        OrderPayApi.payable(PAY_TYPE, new OrderPayApi.Payable() {
            @Override
            public String amountDue(String orderNo) {
                CardOrder order = ORDERS.get(orderNo);
                return order != null && UNPAID.equals(order.state()) ? order.card.price : null;
            }

            @Override
            public String subject(String orderNo) {
                return ORDERS.get(orderNo).card.name;
            }

            @Override
            public void paid(String orderNo) {
                pay(orderNo);
            }
        });
    }

    /** The user's cards that can pay a ride now, oldest first. */
    public static List<OwnedCard> usableCards(String userId) {
        List<OwnedCard> cards = new ArrayList<>();
        for (OwnedCard card : OWNED) {
            if (card.userId.equals(userId) && card.usable()) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Spends one ride of the user's card; false when it isn't theirs or can't pay a ride. */
    public static boolean spendRide(String cardId, String userId) {
        for (OwnedCard card : OWNED) {
            if (card.id.equals(cardId)) {
                return card.userId.equals(userId) && card.spend();
            }
        }
        return false;
    }

    /** Paying an open order makes its card the user's; a closed order stays as it is. */
    private static void pay(String orderNo) {
        CardOrder order = ORDERS.get(orderNo);
        if (order == null) {
            return;
        }
        synchronized (order) {
            if (!UNPAID.equals(order.state())) {
                return;
            }
            order.state = PAID;
        }
        OWNED.add(new OwnedCard(String.valueOf(NEXT_OWNED.getAndIncrement()), order.userId, order.card,
                System.currentTimeMillis()));
    }

    /** The user's open order for the card, or null. */
    private static CardOrder openOrder(String userId, SaleCard card) {
        for (CardOrder order : ORDERS.values()) {
            if (order.card == card && order.userId.equals(userId) && UNPAID.equals(order.state())) {
                return order;
            }
        }
        return null;
    }

    /** On-sale cards of a variety whose name holds the search text, one page; with the user's open orders. */
    private static Object getCardList(ApiRequest request) {
        int page = intParam(request, "page", 1);
        int size = intParam(request, "size", 10);
        int variety = intParam(request, "variety", 0);
        String name = request.param("name");
        String userId = request.param("userId");

        List<SaleCard> found = new ArrayList<>();
        for (SaleCard card : CARDS) {
            if (card.variety == variety && (name == null || card.name.contains(name))) {
                found.add(card);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            SaleCard card = found.get(i);
            CardOrder order = userId == null ? null : openOrder(userId, card);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", card.id);
            row.put("name", card.name);
            row.put("type", 0);
            row.put("status", 1);
            row.put("day", card.day);
            row.put("frequency", card.frequency);
            row.put("price", card.price);
            row.put("originalPrice", card.originalPrice);
            row.put("oncePrice", card.oncePrice());
            row.put("startStation", card.startStation);
            row.put("endStation", card.endStation);
            row.put("routeNo", card.routeNo);
            row.put("rateExplain", card.rateExplain);
            row.put("endTime", card.endTime);
            row.put("img", "");
            row.put("orderNo", order == null ? "" : order.orderNo);
            row.put("surplusTime", order == null ? 0 : order.surplusSeconds());
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentPage", page);
        data.put("size", size);
        data.put("total", found.size());
        data.put("data", rows);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("success", true);
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    /** Opens an order for the card at its price; the user's open order for it is answered again. */
    private static Object createCardOrder(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return result(401, "请先登录");
        }
        String userId = request.param("userId");
        String cardId = request.param("cardId");
        String price = request.param("price");
        SaleCard card = null;
        for (SaleCard c : CARDS) {
            if (c.id.equals(cardId)) {
                card = c;
            }
        }
        if (userId == null || userId.isEmpty() || card == null) {
            return result(400, "套餐卡不存在");
        }
        if (price == null || new BigDecimal(price).compareTo(new BigDecimal(card.price)) != 0) {
            return result(400, "价格已变动，请刷新后重试");
        }
        CardOrder order;
        synchronized (ORDERS) {
            order = openOrder(userId, card);
            if (order == null) {
                String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                        + String.format("%07d", NEXT_ORDER.getAndIncrement());
                order = new CardOrder(orderNo, userId, card, System.currentTimeMillis() + ORDER_LIFETIME_MS);
                ORDERS.put(orderNo, order);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", order.orderNo);
        data.put("surplusTime", order.surplusSeconds());
        Map<String, Object> answer = result(200, "操作成功");
        answer.put("data", data);
        return answer;
    }

    /** Cancels an open order; a paid, cancelled or expired one stays as it is. */
    private static Object cancelCardOrder(ApiRequest request) {
        CardOrder order = ORDERS.get(String.valueOf(request.param("orderNo")));
        if (order == null) {
            return result(400, "订单不存在");
        }
        synchronized (order) {
            if (!UNPAID.equals(order.state())) {
                return result(400, "订单不可取消");
            }
            order.state = CANCELLED;
        }
        return result(200, "操作成功");
    }

    /** The user's owned cards, newest first, one page; 409 without a live session. */
    private static Object getMyCardList(ApiRequest request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            answer.put("resultCode", 409);
            answer.put("success", false);
            answer.put("msg", "请先登录");
            return answer;
        }
        String userId = request.param("userId");
        int page = intParam(request, "page", 1);
        int size = intParam(request, "pageSize", 10);
        List<OwnedCard> mine = new ArrayList<>();
        for (OwnedCard card : OWNED) {
            if (card.userId.equals(userId)) {
                mine.add(0, card);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            OwnedCard card = mine.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", card.id);
            item.put("type", "0");
            item.put("status", card.usable() ? "0" : "1");
            item.put("name", card.name);
            item.put("day", String.valueOf(card.day));
            item.put("frequency", String.valueOf(card.frequency));
            item.put("flagNum", String.valueOf(card.remainingRides()));
            item.put("price", card.price);
            item.put("singlePrice", card.singlePrice);
            item.put("startStation", card.startStation);
            item.put("endStation", card.endStation);
            item.put("rateExplain", card.rateExplain);
            item.put("buyTime", format.format(new Date(card.buyTime)));
            item.put("endTime", format.format(new Date(card.endTime)));
            item.put("img", "");
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current", String.valueOf(page));
        data.put("total", String.valueOf(mine.size()));
        data.put("list", list);
        answer.put("resultCode", 200);
        answer.put("status", "success");
        answer.put("success", true);
        answer.put("msg", "获取我的卡券包 成功");
        answer.put("data", data);
        return answer;
    }

    private static int intParam(ApiRequest request, String name, int fallback) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
