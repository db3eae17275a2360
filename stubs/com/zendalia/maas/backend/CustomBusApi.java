// Stand-in for the app's backend server: custom-bus lines (stops, route polyline, shifts with their
// seats per ride date), ticket orders with their payment deadline (paid by package card through
// CardApi's owned cards, or by WeChat Pay / Alipay through OrderPayApi), the tickets of paid orders
// (kept with the ticket tab's, TicketApi), shift subscriptions, collected lines (CollectionStore)
// and blind-trip requests (api/custombus/*, api/order/*, api/blind/*).
package com.zendalia.maas.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class CustomBusApi {

    /** The payment type of ticket orders in createWXPay/createAlipay. */
    static final int PAY_TYPE = 1;
    /** An unpaid order is cancelled by itself 30 minutes after it was created. */
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    /** Ride dates on sale: today and the days after it. */
    static final int SALE_DAYS = 21;

    static final String UNPAID = "unpaid";
    static final String PAID = "paid";
    static final String CANCELLED = "cancelled";
    static final String EXPIRED = "expired";

    /** payType of a package-card payment, as the order screens read it (0 WeChat, 1 Alipay). */
    static final int PAY_CARD = 2;

    static final class Stop {
        final String id;
        final String name;
        final double lat;
        final double lng;

        Stop(String id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final class Shift {
        final int id;
        final Line line;
        final String startTime;
        /** 0 on sale; 1 not open yet, taking subscriptions. */
        final int stat;
        final int maxNum;
        /** Subscriptions so far. */
        int shiftNum;
        /** date -> seats sold */
        final Map<String, Integer> sold = new LinkedHashMap<>();

        Shift(int id, Line line, String startTime, int stat, int maxNum, int shiftNum) {
            this.id = id;
            this.line = line;
            this.startTime = startTime;
            this.stat = stat;
            this.maxNum = maxNum;
            this.shiftNum = shiftNum;
        }

        int seatsLeft(String date) {
            return maxNum - sold.getOrDefault(date, 0);
        }
    }

    static final class Line {
        final int id;
        final String routeId;
        final String routeNo;
        final String routeName;
        /** 0 one price for any two stops; 1 priced by the stops between. */
        final int type;
        final BigDecimal originPrice;
        /** In tenths ("8" is 80%). */
        final BigDecimal discount;
        final double distance;
        final String plateNum;
        final List<Stop> stops;
        final List<Shift> shifts = new ArrayList<>();
        int recommendations;

        Line(int id, String routeId, String routeNo, String routeName, int type, String originPrice,
                String discount, double distance, String plateNum, Stop... stops) {
            this.id = id;
            this.routeId = routeId;
            this.routeNo = routeNo;
            this.routeName = routeName;
            this.type = type;
            this.originPrice = new BigDecimal(originPrice);
            this.discount = new BigDecimal(discount);
            this.distance = distance;
            this.plateNum = plateNum;
            this.stops = Arrays.asList(stops);
        }

        Stop first() {
            return stops.get(0);
        }

        Stop last() {
            return stops.get(stops.size() - 1);
        }

        int index(String stopId) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).id.equals(stopId)) {
                    return i;
                }
            }
            return -1;
        }

        /** The full price of a ride from one stop to a later one; null when they don't make a ride. */
        BigDecimal originPrice(String fromId, String toId) {
            int from = index(fromId);
            int to = index(toId);
            if (from < 0 || to <= from) {
                return null;
            }
            if (type == 0) {
                return originPrice;
            }
            // 2 yuan to board, then the line's price shared out over its legs.
            BigDecimal perLeg = originPrice.subtract(new BigDecimal(2))
                    .divide(new BigDecimal(stops.size() - 1), 2, RoundingMode.HALF_UP);
            return new BigDecimal(2).add(perLeg.multiply(new BigDecimal(to - from))).setScale(1, RoundingMode.HALF_UP);
        }

        BigDecimal discountPrice(BigDecimal origin) {
            return origin.multiply(discount).divide(BigDecimal.TEN, 1, RoundingMode.HALF_UP);
        }
    }

    static final class Order {
        final int orderId;
        final String orderNo;
        final String userId;
        final Shift shift;
        final Stop start;
        final Stop end;
        final List<String> dates;
        final BigDecimal originPrice;
        final BigDecimal discountPrice;
        final int isFace;
        final long createTime;
        final long deadline;
        String state = UNPAID;
        int payType = -1;
        /** The tickets of a paid order, a ride date each, as the ticket tab keeps them. */
        final List<Map<String, Object>> tickets = new ArrayList<>();

        Order(int orderId, String orderNo, String userId, Shift shift, Stop start, Stop end, List<String> dates,
                BigDecimal originPrice, BigDecimal discountPrice, int isFace, long createTime) {
            this.orderId = orderId;
            this.orderNo = orderNo;
            this.userId = userId;
            this.shift = shift;
            this.start = start;
            this.end = end;
            this.dates = dates;
            this.originPrice = originPrice;
            this.discountPrice = discountPrice;
            this.isFace = isFace;
            this.createTime = createTime;
            this.deadline = createTime + PAY_WINDOW_MS;
        }

        BigDecimal total() {
            return discountPrice.multiply(new BigDecimal(dates.size()));
        }

        BigDecimal saved() {
            return originPrice.subtract(discountPrice).multiply(new BigDecimal(dates.size()));
        }

        int surplusSeconds() {
            return UNPAID.equals(state) ? (int) Math.max(0, (deadline - System.currentTimeMillis()) / 1000) : 0;
        }
    }

    static final class Subscription {
        final String userId;
        final Shift shift;
        final Stop start;
        final Stop end;
        boolean cancelled;

        Subscription(String userId, Shift shift, Stop start, Stop end) {
            this.userId = userId;
            this.shift = shift;
            this.start = start;
            this.end = end;
        }
    }

    private static final Object LOCK = new Object();
    private static final List<Line> LINES = new ArrayList<>();
    private static final List<Order> ORDERS = new ArrayList<>();
    private static final List<Subscription> SUBSCRIPTIONS = new ArrayList<>();
    private static final List<Map<String, Object>> BLIND_REQUESTS = new ArrayList<>();
    private static final List<String> BLIND_TIMES =
            Arrays.asList("06:30", "07:00", "07:30", "08:00", "08:30", "17:30", "18:00");
    private static int sNextOrder = 1;

    static {
        Line a = new Line(1, "R101", "DZ101", "定制101线", 0, "3.0", "7", 6.8, "湘A·D1011",
                new Stop("101-1", "和平医院门诊部", 28.1790, 113.0010),
                new Stop("101-2", "东塘", 28.1720, 113.0000),
                new Stop("101-3", "侯家塘", 28.1800, 112.9930),
                new Stop("101-4", "袁家岭", 28.1960, 112.9990),
                new Stop("101-5", "升龙写字楼", 28.2050, 113.0020));
        a.shifts.add(new Shift(11, a, "07:30", 0, 30, 0));
        a.shifts.add(new Shift(12, a, "08:00", 0, 30, 0));
        a.shifts.add(new Shift(13, a, "08:30", 1, 30, 8));
        Line b = new Line(2, "R102", "DZ102", "定制102线", 1, "8.0", "7.5", 12.4, "湘A·D1021",
                new Stop("102-1", "长沙火车站", 28.1950, 113.0120),
                new Stop("102-2", "五一广场", 28.1960, 112.9770),
                new Stop("102-3", "橘子洲", 28.1900, 112.9640),
                new Stop("102-4", "溁湾镇", 28.1960, 112.9540),
                new Stop("102-5", "梅溪湖国际新城", 28.1950, 112.8900));
        b.shifts.add(new Shift(21, b, "07:10", 0, 30, 0));
        b.shifts.add(new Shift(22, b, "17:40", 1, 30, 5));
        Line c = new Line(3, "R103", "DZ103", "机场专线", 0, "20.0", "8", 26.5, "湘A·D1031",
                new Stop("103-1", "五一广场", 28.1960, 112.9770),
                new Stop("103-2", "长沙大道", 28.1750, 113.0500),
                new Stop("103-3", "星沙", 28.2380, 113.0800),
                new Stop("103-4", "黄花机场", 28.1930, 113.2160));
        c.shifts.add(new Shift(31, c, "06:50", 0, 30, 0));
        c.shifts.add(new Shift(32, c, "09:00", 0, 30, 0));
        LINES.addAll(Arrays.asList(a, b, c));
    }

    private CustomBusApi() {
    }

    static void register(Router router) {
        router.add("api/custombus/getCustomCarList", CustomBusApi::getCustomCarList);
        router.add("api/custombus/addCustomCarRecommend", CustomBusApi::addCustomCarRecommend);
        router.add("api/custombus/getCustomCarStartTime", CustomBusApi::getCustomCarStartTime);
        router.add("api/custombus/getCustomCarDynamicPrice", CustomBusApi::getCustomCarDynamicPrice);
        router.add("api/custombus/getCustomCarRideDate", CustomBusApi::getCustomCarRideDate);
        router.add("api/custombus/getStartOrEndStop", CustomBusApi::getStartOrEndStop);
        router.add("api/custombus/getBusLine", CustomBusApi::getBusLine);
        router.add("api/custombus/collectCustom", CustomBusApi::collectCustom);
        router.add("api/custombus/delCollectCustom", CustomBusApi::delCollectCustom);
        router.add("api/custombus/getCustomCarSubscribe", CustomBusApi::getCustomCarSubscribe);
        router.add("api/custombus/getSubscribeList", CustomBusApi::getSubscribeList);
        router.add("api/custombus/cancelSubscribeList", CustomBusApi::cancelSubscribeList);
        router.add("api/order/getCustomCarCreateOrder", CustomBusApi::createOrder);
        router.add("api/order/getPersonalOrder", CustomBusApi::getPersonalOrder);
        router.add("api/order/cancelOrder", CustomBusApi::cancelOrder);
        router.add("api/order/getPayCardList", CustomBusApi::getPayCardList);
        router.add("api/order/payForCard", CustomBusApi::payForCard);
        router.add("api/blind/getBlindLines", CustomBusApi::getBlindLines);
        router.add("api/blind/getBlindStartTimes", r -> data(200, "", BLIND_TIMES));
        router.add("api/blind/getBlindSubscribeStation", CustomBusApi::getBlindSubscribeStation);
        router.add("api/blind/addBlindSubscribe", CustomBusApi::addBlindSubscribe);
        OrderPayApi.payable(PAY_TYPE, new OrderPayApi.Payable() {
            @Override
            public String amountDue(String orderNo) {
                synchronized (LOCK) {
                    Order order = order(orderNo);
                    return order != null && UNPAID.equals(state(order)) ? order.total().toPlainString() : null;
                }
            }

            @Override
            public String subject(String orderNo) {
                synchronized (LOCK) {
                    return order(orderNo).shift.line.routeName + "车票";
                }
            }

            @Override
            public void paid(String orderNo) {
                synchronized (LOCK) {
                    Order order = order(orderNo);
                    if (order != null && UNPAID.equals(state(order))) {
                        // The payment service's notice doesn't say whether it was WeChat Pay or
                        // Alipay, so the order's pay method stays unknown (-1).
                        pay(order, -1);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- lines

    /** One page of lines, with the caller's collected ones marked. */
    private static Object getCustomCarList(ApiRequest request) {
        int page = intParam(request, "page", 1);
        int size = intParam(request, "size", 10);
        String userId = request.param("userId");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            for (int i = (page - 1) * size; i < Math.min(LINES.size(), page * size); i++) {
                list.add(lineItem(LINES.get(i), userId));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current", page);
        data.put("size", size);
        data.put("total", LINES.size());
        data.put("list", list);
        return data(200, "", data);
    }

    private static Map<String, Object> lineItem(Line line, String userId) {
        List<String> times = new ArrayList<>();
        for (Shift shift : line.shifts) {
            times.add(shift.startTime);
        }
        BigDecimal origin = line.originPrice(line.first().id, line.last().id);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", line.id);
        item.put("routeId", line.routeId);
        item.put("routeNo", line.routeNo);
        item.put("routeName", line.routeName);
        item.put("direction", 0);
        item.put("type", line.type);
        item.put("cityCode", "430100");
        item.put("distance", line.distance);
        item.put("startStationId", line.first().id);
        item.put("startStationName", line.first().name);
        item.put("firstStationId", line.first().id);
        item.put("endStationId", line.last().id);
        item.put("endStationName", line.last().name);
        item.put("startLatitude", line.first().lat);
        item.put("startLongitude", line.first().lng);
        item.put("endLatitude", line.last().lat);
        item.put("endLongitude", line.last().lng);
        item.put("startTime", String.join(",", times));
        item.put("price", line.discountPrice(origin));
        item.put("originPrice", origin);
        item.put("discountPrice", line.discountPrice(origin));
        item.put("discount", line.discount);
        item.put("collectStatus", userId != null && CollectionStore.find(userId, CollectionStore.LINE,
                String.valueOf(line.id)) != null ? 1 : 0);
        item.put("appointStartTime", "");
        item.put("appointStartStationId", "");
        item.put("appointEndStationId", "");
        item.put("appointStartStationName", "");
        item.put("appointEndStationName", "");
        return item;
    }

    private static Object addCustomCarRecommend(ApiRequest request) {
        synchronized (LOCK) {
            Line line = line(request.param("routeManageId"));
            if (line == null) {
                return result(400, "线路不存在");
            }
            line.recommendations++;
        }
        return result(200, "操作成功");
    }

    /** The shifts of a line: on sale (stat 0) with the seats left today, or taking subscriptions (stat 1). */
    private static Object getCustomCarStartTime(ApiRequest request) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            Line line = line(request.param("routeManageId"));
            if (line == null) {
                return result(400, "线路不存在");
            }
            String today = day(0);
            for (Shift shift : line.shifts) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("scheduledShiftId", String.valueOf(shift.id));
                item.put("startShiftId", shift.id);
                item.put("startTime", shift.startTime);
                item.put("stat", shift.stat);
                item.put("enabled", true);
                item.put("maxNum", shift.maxNum);
                item.put("shiftNum", shift.shiftNum);
                item.put("surplusTicket", shift.stat == 0 ? shift.seatsLeft(today) : 0);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data(200, "", data);
    }

    private static Object getCustomCarDynamicPrice(ApiRequest request) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (LOCK) {
            Line line = line(request.param("routeManageId"));
            BigDecimal origin = line == null ? null
                    : line.originPrice(request.param("startStationId"), request.param("endStationId"));
            if (origin == null) {
                return result(400, "站点有误");
            }
            data.put("originPrice", origin);
            data.put("discountPrice", line.discountPrice(origin));
            data.put("dicount", line.discount);
        }
        return data(200, "", data);
    }

    /** The sale days of a shift with their seats; a shift not open yet has none. */
    private static Object getCustomCarRideDate(ApiRequest request) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (LOCK) {
            Shift shift = shift(request.param("scheduledShiftId"));
            if (shift == null || shift.stat != 0) {
                return result(400, "该班次暂未开售");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < SALE_DAYS; i++) {
                String date = day(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dateTime", date);
                item.put("enabled", true);
                item.put("surplusTicket", shift.seatsLeft(date));
                list.add(item);
            }
            data.put("startTime", day(0));
            data.put("endTime", day(SALE_DAYS - 1));
            data.put("list", list);
        }
        return data(200, "", data);
    }

    private static Object getStartOrEndStop(ApiRequest request) {
        List<Map<String, Object>> stations = new ArrayList<>();
        synchronized (LOCK) {
            Line line = line(request.param("routeManageId"));
            if (line == null) {
                return result(400, "线路不存在");
            }
            for (Stop stop : line.stops) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("stationId", stop.id);
                item.put("name", stop.name);
                stations.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("station", stations);
        return data(200, "", data);
    }

    /** The route of routeNo: the polyline through the stops and each stop's position. */
    private static Object getBusLine(ApiRequest request) {
        Line line = null;
        synchronized (LOCK) {
            for (Line l : LINES) {
                if (l.routeNo.equals(request.param("routeId"))) {
                    line = l;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (line == null) {
            answer.put("resultCode", 1002);
            answer.put("success", false);
            answer.put("errMsg", "线路不存在");
            return answer;
        }
        List<Stop> stops = new ArrayList<>(line.stops);
        if ("1".equals(request.param("direction"))) {
            Collections.reverse(stops);
        }
        List<Map<String, Object>> paths = new ArrayList<>();
        List<Map<String, Object>> segments = new ArrayList<>();
        for (int i = 0; i < stops.size(); i++) {
            Stop stop = stops.get(i);
            paths.add(point(stop.lat, stop.lng));
            if (i + 1 < stops.size()) {
                Stop next = stops.get(i + 1);
                paths.add(point((stop.lat + next.lat) / 2, (stop.lng + next.lng) / 2));
            }
            Map<String, Object> segment = new LinkedHashMap<>();
            segment.put("showName", stop.name);
            segment.put("in", point(stop.lat, stop.lng));
            segment.put("out", point(stop.lat, stop.lng));
            segment.put("center", point(stop.lat, stop.lng));
            segment.put("location", i);
            segments.add(segment);
        }
        Map<String, Object> routeSegments = new LinkedHashMap<>();
        routeSegments.put("key", line.routeNo);
        routeSegments.put("routeSegments", segments);
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("routeId", line.routeId);
        route.put("routeNo", line.routeNo);
        route.put("routeName", line.routeName);
        route.put("startStation", stops.get(0).name);
        route.put("endStation", stops.get(stops.size() - 1).name);
        route.put("cityCode", "430100");
        route.put("distance", line.distance);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("route", route);
        model.put("paths", paths);
        model.put("routeSegments", routeSegments);
        answer.put("resultCode", UserApi.OK);
        answer.put("success", true);
        answer.put("model", model);
        return answer;
    }

    /** Collects the line of routeManageId for the user, with what My collection shows of it. */
    private static Object collectCustom(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken")) || userId == null || userId.isEmpty()) {
            return collectResult("4007", "请先登录");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        synchronized (LOCK) {
            Line line = line(request.param("routeManageId"));
            if (line == null) {
                return collectResult("1002", "线路不存在");
            }
            Map<String, Object> item = lineItem(line, null);
            fields.put("routeManageId", line.id);
            fields.put("routeNo", line.routeNo);
            fields.put("routeName", line.routeName);
            fields.put("direction", 0);
            fields.put("routeId", line.routeId);
            fields.put("startStationId", line.first().id);
            fields.put("startStationName", line.first().name);
            fields.put("endStationId", line.last().id);
            fields.put("endStationName", line.last().name);
            fields.put("price", item.get("discountPrice"));
            fields.put("distance", line.distance);
            fields.put("startTime", item.get("startTime"));
            fields.put("type", line.type);
            fields.put("originPrice", item.get("originPrice"));
            fields.put("discountPrice", item.get("discountPrice"));
            fields.put("discount", line.discount);
        }
        CollectionStore.add(userId, CollectionStore.LINE, String.valueOf(fields.get("routeManageId")), fields);
        return collectResult("1001", "收藏成功");
    }

    /** Removes the user's collected line; id is its routeManageId. */
    private static Object delCollectCustom(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken")) || userId == null || userId.isEmpty()) {
            return collectResult("4007", "请先登录");
        }
        String id = String.valueOf(intParam(request, "id", 0));
        return CollectionStore.remove(userId, CollectionStore.LINE, id)
                ? collectResult("1001", "取消收藏成功") : collectResult("1002", "没有该收藏");
    }

    // ---------------------------------------------------------------- subscriptions

    private static Object getCustomCarSubscribe(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken")) || userId == null || userId.isEmpty()) {
            return result(401, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (LOCK) {
            Shift shift = shift(request.param("scheduledShiftId"));
            if (shift == null) {
                return result(400, "班次不存在");
            }
            if (shift.stat == 0) {
                return result(400, "该班次已开售，请直接购票");
            }
            int from = shift.line.index(request.param("startStationId"));
            int to = shift.line.index(request.param("endStationId"));
            if (from < 0 || to <= from) {
                return result(400, "站点有误");
            }
            if (subscription(userId, shift) != null) {
                return result(400, "您已预约该班次");
            }
            SUBSCRIPTIONS.add(new Subscription(userId, shift, shift.line.stops.get(from), shift.line.stops.get(to)));
            shift.shiftNum++;
            data.put("currentNum", shift.shiftNum);
        }
        return data(200, "预约成功", data);
    }

    /** The user's subscriptions, newest first, cancelled ones too; 409 without a live session. */
    private static Object getSubscribeList(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return notLoggedIn();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Subscription s : SUBSCRIPTIONS) {
                if (!s.userId.equals(userId)) {
                    continue;
                }
                Line line = s.shift.line;
                BigDecimal origin = line.originPrice(s.start.id, s.end.id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("upStat", s.cancelled ? 2 : s.shift.stat == 0 ? 3 : 1);
                item.put("downStat", s.cancelled ? 2 : 1);
                item.put("startStationId", s.start.id);
                item.put("startStationName", s.start.name);
                item.put("endStationId", s.end.id);
                item.put("endStationName", s.end.name);
                item.put("firstStationId", line.first().id);
                item.put("firstStationName", line.first().name);
                item.put("lastStationId", line.last().id);
                item.put("lastStationName", line.last().name);
                item.put("startTime", s.shift.startTime);
                item.put("routeName", line.routeName);
                item.put("routeId", line.routeId);
                item.put("routeNo", line.routeNo);
                item.put("routeManageId", line.id);
                item.put("scheduledShiftId", s.shift.id);
                item.put("originPrice", origin);
                item.put("discountPrice", line.discountPrice(origin));
                item.put("discount", line.discount);
                item.put("currentNum", s.shift.shiftNum);
                item.put("totalNum", s.shift.maxNum);
                item.put("type", line.type);
                item.put("direction", 0);
                item.put("collectStatus", CollectionStore.find(userId, CollectionStore.LINE,
                        String.valueOf(line.id)) != null ? 1 : 0);
                list.add(0, item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data(200, "", data);
    }

    private static Object cancelSubscribeList(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken")) || userId == null) {
            return result(401, "请先登录");
        }
        synchronized (LOCK) {
            Shift shift = shift(request.param("scheduledShiftId"));
            Subscription s = shift == null ? null : subscription(userId, shift);
            if (s == null) {
                return result(400, "没有该预约");
            }
            s.cancelled = true;
            shift.shiftNum--;
        }
        return result(200, "取消预约成功");
    }

    // ---------------------------------------------------------------- orders

    /**
     * A new unpaid order for the dates, holding a seat on each. Its prices must be the line's; a
     * user with an open unpaid order gets that one back with stat 1 instead.
     */
    private static Object createOrder(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken")) || userId == null || userId.isEmpty()) {
            return result(401, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (LOCK) {
            for (Order open : ORDERS) {
                if (open.userId.equals(userId) && UNPAID.equals(state(open))) {
                    data.put("stat", 1);
                    data.put("orderNo", open.orderNo);
                    data.put("orderId", open.orderId);
                    data.put("surplusTime", open.surplusSeconds());
                    return data(200, "你有未支付的订单", data);
                }
            }
            Shift shift = shift(request.param("startShiftId"));
            if (shift == null || shift.stat != 0) {
                return result(400, "该班次暂未开售");
            }
            Line line = shift.line;
            BigDecimal origin = line.originPrice(request.param("startStationId"), request.param("endStationId"));
            if (origin == null) {
                return result(400, "下车站点须在上车站点之后");
            }
            BigDecimal discounted = line.discountPrice(origin);
            List<String> dates = new ArrayList<>();
            String param = request.param("startDate");
            for (String date : param == null ? new String[0] : param.split(",")) {
                if (!date.isEmpty() && !dates.contains(date)) {
                    dates.add(date);
                }
            }
            if (dates.isEmpty()) {
                return result(400, "请选择乘车日期");
            }
            List<String> onSale = new ArrayList<>();
            for (int i = 0; i < SALE_DAYS; i++) {
                onSale.add(day(i));
            }
            for (String date : dates) {
                if (!onSale.contains(date)) {
                    return result(400, date + " 不在售票日期内");
                }
                if (shift.seatsLeft(date) <= 0) {
                    return result(400, date + " 余票不足");
                }
            }
            if (!same(request.param("discountPrice"), discounted) || !same(request.param("originPrice"), origin)
                    || !same(request.param("totalPrice"), discounted.multiply(new BigDecimal(dates.size())))) {
                return result(400, "票价已变动，请重新选择");
            }
            long now = System.currentTimeMillis();
            int orderId = sNextOrder++;
            String orderNo = "DZ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now))
                    + String.format("%05d", orderId);
            Order order = new Order(orderId, orderNo, userId, shift, line.stops.get(line.index(request.param("startStationId"))),
                    line.stops.get(line.index(request.param("endStationId"))), dates, origin, discounted,
                    intParam(request, "isFace", 0), now);
            for (String date : dates) {
                shift.sold.merge(date, 1, Integer::sum);
            }
            ORDERS.add(order);
            data.put("stat", 0);
            data.put("orderNo", order.orderNo);
            data.put("orderId", order.orderId);
            data.put("surplusTime", order.surplusSeconds());
        }
        return data(200, "下单成功", data);
    }

    /**
     * The user's orders of one kind: 1 unpaid (an order a row, with the seconds left to pay), 2 the
     * unused tickets of paid orders (a ride date a row: stat 0 today, 1 later, 2 a day gone by), 3
     * checked tickets, 4 refunded ones. 409 without a live session.
     */
    private static Object getPersonalOrder(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return notLoggedIn();
        }
        int orderType = intParam(request, "orderType", 1);
        String today = day(0);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Order order : ORDERS) {
                if (!order.userId.equals(userId)) {
                    continue;
                }
                String state = state(order);
                if (orderType == 1 && UNPAID.equals(state)) {
                    Map<String, Object> row = orderRow(order);
                    row.put("id", order.orderNo);
                    row.put("stat", 0);
                    list.add(0, row);
                } else if ((orderType == 2 || orderType == 3) && PAID.equals(state)) {
                    for (Map<String, Object> ticket : order.tickets) {
                        String date = String.valueOf(ticket.get("startDate"));
                        boolean checked = !String.valueOf(ticket.get("checkTime")).isEmpty();
                        if (checked != (orderType == 3)) {
                            continue;
                        }
                        Map<String, Object> row = orderRow(order);
                        row.put("id", ticket.get("detailId"));
                        row.put("num", 1);
                        row.put("startDate", Collections.singletonList(date));
                        row.put("totalPrice", order.discountPrice);
                        row.put("savePrice", order.originPrice.subtract(order.discountPrice));
                        row.put("checkTime", ticket.get("checkTime"));
                        row.put("checkWay", checked ? 1 : -1);
                        row.put("stat", checked ? 0 : date.equals(today) ? 0 : date.compareTo(today) > 0 ? 1 : 2);
                        list.add(row);
                    }
                }
            }
        }
        if (orderType == 2) {
            list.sort((x, y) -> String.valueOf(x.get("startDate")).compareTo(String.valueOf(y.get("startDate"))));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data(200, "", data);
    }

    private static Map<String, Object> orderRow(Order order) {
        Line line = order.shift.line;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderId", order.orderId);
        row.put("orderNo", order.orderNo);
        row.put("routeId", line.routeId);
        row.put("routeNo", line.routeNo);
        row.put("direction", 0);
        row.put("firstStationName", line.first().name);
        row.put("lastStationName", line.last().name);
        row.put("startStationName", order.start.name);
        row.put("endStationName", order.end.name);
        row.put("startTime", order.shift.startTime);
        row.put("startDate", order.dates);
        row.put("num", order.dates.size());
        row.put("originPrice", order.originPrice);
        row.put("discountPrice", order.discountPrice);
        row.put("discount", line.discount);
        row.put("totalPrice", order.total());
        row.put("savePrice", order.saved());
        row.put("surplusTime", order.surplusSeconds());
        row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(order.createTime)));
        row.put("payType", order.payType);
        row.put("plateNum", line.plateNum);
        row.put("isFace", order.isFace);
        row.put("returnTicketNo", "");
        row.put("returnTicketTime", "");
        row.put("checkTime", "");
        row.put("checkWay", -1);
        row.put("feedBackId", 0);
        return row;
    }

    private static Object cancelOrder(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return result(401, "请先登录");
        }
        synchronized (LOCK) {
            Order order = order(intParam(request, "orderId", 0));
            if (order == null) {
                return result(400, "订单不存在");
            }
            if (!UNPAID.equals(state(order))) {
                return result(400, "订单不可取消");
            }
            close(order, CANCELLED);
        }
        return result(200, "取消订单成功");
    }

    /** The user's package cards for the order's line that have the rides it needs (frequency). */
    private static Object getPayCardList(ApiRequest request) {
        String userId = request.param("userId");
        int frequency = intParam(request, "frequency", 1);
        String routeNo = null;
        synchronized (LOCK) {
            for (Line line : LINES) {
                if (line.routeId.equals(request.param("routeId"))) {
                    routeNo = line.routeNo;
                }
            }
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (CardApi.OwnedCard card : CardApi.usableCards(String.valueOf(userId))) {
            if (!card.routeNo.equals(routeNo) || card.remainingRides() < frequency) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", card.id);
            item.put("cardId", card.id);
            item.put("name", card.name);
            item.put("routeNo", card.routeNo);
            item.put("cityCode", "430100");
            item.put("day", String.valueOf(card.day));
            item.put("frequency", String.valueOf(card.frequency));
            item.put("usableNum", String.valueOf(card.remainingRides()));
            item.put("price", card.price);
            item.put("startTime", format.format(new Date(card.buyTime)));
            item.put("endTime", format.format(new Date(card.endTime)));
            item.put("rateExplain", card.rateExplain);
            item.put("status", "0");
            cards.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "200");
        answer.put("success", true);
        answer.put("msg", "");
        answer.put("data", cards);
        return answer;
    }

    /** Pays an unpaid order with a ride of the user's card for each of its tickets. */
    private static Object payForCard(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return cardResult("401", "请先登录");
        }
        String cardId = request.param("cardId");
        synchronized (LOCK) {
            Order order = order(intParam(request, "orderId", 0));
            if (order == null || !UNPAID.equals(state(order))) {
                return cardResult("400", "订单已失效，请重新下单");
            }
            int rides = order.dates.size();
            if (intParam(request, "frequency", 0) != rides) {
                return cardResult("400", "扣减次数与车票张数不符");
            }
            CardApi.OwnedCard card = null;
            for (CardApi.OwnedCard owned : CardApi.usableCards(order.userId)) {
                if (owned.id.equals(cardId)) {
                    card = owned;
                }
            }
            if (card == null || !card.routeNo.equals(order.shift.line.routeNo)) {
                return cardResult("400", "该套餐卡不可用于本线路");
            }
            if (card.remainingRides() < rides) {
                return cardResult("400", "套餐卡剩余次数不足");
            }
            for (int i = 0; i < rides; i++) {
                CardApi.spendRide(card.id, order.userId);
            }
            pay(order, PAY_CARD);
        }
        return cardResult("200", "支付成功");
    }

    /** The order is paid: a ticket for each ride date, on the ticket tab too. */
    private static void pay(Order order, int payType) {
        order.state = PAID;
        order.payType = payType;
        for (String date : order.dates) {
            order.tickets.add(issueTicket(order, date));
        }
    }

    /**
     * Puts the ride into the ticket tab's store (TicketApi's tickets, a JDK map in the system
     * properties), where its boarding code (getQRCode by detailId) and its check live.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> issueTicket(Order order, String date) {
        String id = String.valueOf(((AtomicLong) System.getProperties()
                .computeIfAbsent("maas.backend.nextTicketId", k -> new AtomicLong(1))).getAndIncrement());
        Line line = order.shift.line;
        Map<String, Object> ticket = new ConcurrentHashMap<>();
        ticket.put("detailId", id);
        ticket.put("userId", order.userId);
        ticket.put("orderNo", order.orderNo);
        ticket.put("routeNo", line.routeNo);
        ticket.put("cityCode", "430100");
        ticket.put("upStation", line.first().name);
        ticket.put("downStation", line.last().name);
        ticket.put("startStationName", order.start.name);
        ticket.put("endStationName", order.end.name);
        ticket.put("startDate", date);
        ticket.put("startTime", order.shift.startTime);
        ticket.put("virtualCardCode", "VC" + UUID.randomUUID().toString().replace("-", ""));
        ticket.put("generateStatus", "1");
        ticket.put("isFace", order.isFace);
        ticket.put("status", 0);
        ticket.put("toState", 0);
        ticket.put("checkTime", "");
        ticket.put("endCheckTime", "");
        ((Map<String, Map<String, Object>>) System.getProperties()
                .computeIfAbsent("maas.backend.tickets", k -> new ConcurrentHashMap<String, Map<String, Object>>()))
                .put(id, ticket);
        return ticket;
    }

    /** The order's state now: an unpaid order past its deadline has expired and let its seats go. */
    private static String state(Order order) {
        if (UNPAID.equals(order.state) && System.currentTimeMillis() > order.deadline) {
            close(order, EXPIRED);
        }
        return order.state;
    }

    private static void close(Order order, String state) {
        order.state = state;
        for (String date : order.dates) {
            order.shift.sold.merge(date, -1, Integer::sum);
        }
    }

    // ---------------------------------------------------------------- blind trips

    private static Object getBlindLines(ApiRequest request) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Line line : LINES) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", line.id);
                item.put("routeId", line.routeId);
                item.put("routeNo", line.routeNo);
                item.put("routeName", line.routeName);
                item.put("startStation", line.first().name);
                item.put("endStation", line.last().name);
                item.put("direction", 0);
                item.put("cityCode", "430100");
                list.add(item);
            }
        }
        return data(200, "", list);
    }

    /** The stops of a line in riding order: direction 0 towards its last stop, 1 towards its first. */
    private static Object getBlindSubscribeStation(ApiRequest request) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            Line line = null;
            for (Line l : LINES) {
                if (l.routeId.equals(request.param("routeId"))) {
                    line = l;
                }
            }
            if (line == null) {
                return result(400, "线路不存在");
            }
            List<Stop> stops = new ArrayList<>(line.stops);
            if (intParam(request, "direction", 0) == 1) {
                Collections.reverse(stops);
            }
            for (Stop stop : stops) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("routeId", line.routeId);
                item.put("routeName", line.routeName);
                item.put("stationId", stop.id);
                item.put("name", stop.name);
                item.put("startStation", line.first().name);
                item.put("endStation", line.last().name);
                list.add(item);
            }
        }
        return data(200, "", list);
    }

    /** Files a blind-trip request when every field is there and makes sense; 409 without a live session. */
    private static Object addBlindSubscribe(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return notLoggedIn();
        }
        for (String key : new String[]{"name", "phone", "userId", "sex", "age", "routeId", "direction", "rideTime",
                "startStationId", "endStationId"}) {
            String value = request.param(key);
            if (value == null || value.isEmpty()) {
                return result(400, "缺少" + key);
            }
        }
        if (!request.param("phone").matches("1\\d{10}")) {
            return result(400, "手机号码格式不正确");
        }
        if (!request.param("age").matches("\\d{1,3}")) {
            return result(400, "年龄格式不正确");
        }
        if (!BLIND_TIMES.contains(request.param("rideTime"))) {
            return result(400, "乘坐时间有误");
        }
        Map<String, Object> filed = new LinkedHashMap<>();
        synchronized (LOCK) {
            Line line = null;
            for (Line l : LINES) {
                if (l.routeId.equals(request.param("routeId"))) {
                    line = l;
                }
            }
            if (line == null) {
                return result(400, "线路不存在");
            }
            int from = line.index(request.param("startStationId"));
            int to = line.index(request.param("endStationId"));
            boolean back = intParam(request, "direction", 0) == 1;
            if (from < 0 || to < 0 || (back ? to >= from : to <= from)) {
                return result(400, "站点有误");
            }
            for (String key : request.params.keySet()) {
                filed.put(key, request.param(key));
            }
            BLIND_REQUESTS.add(filed);
        }
        return result(200, "提交成功");
    }

    // ---------------------------------------------------------------- helpers

    private static Line line(String routeManageId) {
        for (Line line : LINES) {
            if (String.valueOf(line.id).equals(intString(routeManageId))) {
                return line;
            }
        }
        return null;
    }

    private static Shift shift(String id) {
        for (Line line : LINES) {
            for (Shift shift : line.shifts) {
                if (String.valueOf(shift.id).equals(intString(id))) {
                    return shift;
                }
            }
        }
        return null;
    }

    private static Subscription subscription(String userId, Shift shift) {
        for (Subscription s : SUBSCRIPTIONS) {
            if (s.userId.equals(userId) && s.shift == shift && !s.cancelled) {
                return s;
            }
        }
        return null;
    }

    private static Order order(String orderNo) {
        for (Order order : ORDERS) {
            if (order.orderNo.equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    private static Order order(int orderId) {
        for (Order order : ORDERS) {
            if (order.orderId == orderId) {
                return order;
            }
        }
        return null;
    }

    /** "12", "12.0" -> "12"; anything else as it is. */
    private static String intString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return String.valueOf((int) Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static boolean same(String amount, BigDecimal expected) {
        try {
            return amount != null && new BigDecimal(amount).compareTo(expected) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The date days from today, "yyyy-MM-dd". */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("latitude", lat);
        point.put("longitude", lng);
        return point;
    }

    private static int intParam(ApiRequest request, String name, int fallback) {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("resultCode", code == 200 ? 0 : code);
        answer.put("success", code == 200);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, Object> data(int code, String msg, Object data) {
        Map<String, Object> answer = result(code, msg);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> notLoggedIn() {
        Map<String, Object> answer = result(409, "非本APP登录状态,请重新登录");
        answer.put("resultCode", 409);
        return answer;
    }

    private static Map<String, Object> collectResult(String resultCode, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", resultCode);
        answer.put("success", "1001".equals(resultCode));
        answer.put("errMsg", "1001".equals(resultCode) ? null : msg);
        answer.put("model", msg);
        return answer;
    }

    private static Map<String, Object> cardResult(String status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("success", "200".equals(status));
        answer.put("msg", msg);
        return answer;
    }
}
