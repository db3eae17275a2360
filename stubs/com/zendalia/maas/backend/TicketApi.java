// Stand-in for the app's backend server: the user's bus tickets and their QR data
// (api/vcard/getUserCard, getUserCard2, getQRCode, getQRCode2) and the check push over the
// websocket /lty-maas-vcard/myWs/{userId}. A logged-in user gets one ticket for today on the seed
// line; check(ticketId) marks a ticket checked on boarding and pushes "1" to its user.
package com.zendalia.maas.backend;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class TicketApi {

    /** The seed line: route number, name and its stops in order. */
    private static final String ROUTE_NO = "000090";
    private static final String LINE_NO = "定制1线";
    private static final String[] STOPS = {"湘江世纪城", "五一广场", "芙蓉广场", "长沙火车站"};

    /** JVM-wide keys (shared by every class loader, as the SMS codes): ticket id -> ticket, next id. */
    private static final String TICKETS_KEY = "maas.backend.tickets";
    private static final String NEXT_ID_KEY = "maas.backend.nextTicketId";

    private TicketApi() {
    }

    static void register(Router router, int webSocketPort) throws IOException {
        router.add("api/vcard/getUserCard", TicketApi::getUserCard);
        router.add("api/vcard/getUserCard2", TicketApi::getUserCard2);
        router.add("api/vcard/getQRCode", TicketApi::getQRCode);
        router.add("api/vcard/getQRCode2", TicketApi::getQRCode2);
        WebSocketServer.start(webSocketPort);
    }

    /**
     * The ticket is checked on boarding now (toState 1, status 1 riding); "1" goes to its user's
     * sockets. Returns how many sockets got it.
     */
    public static int check(String ticketId) {
        Map<String, Object> ticket = tickets().get(ticketId);
        if (ticket == null) {
            throw new IllegalArgumentException("no ticket " + ticketId);
        }
        ticket.put("toState", 1);
        ticket.put("status", 1);
        ticket.put("checkTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return WebSocketServer.send("/lty-maas-vcard/myWs/" + ticket.get("userId"), "1");
    }

    /** userId's tickets for today (flag "0") or other days (flag "1"), in the first shape: model[]. */
    private static Object getUserCard(ApiRequest request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, Object>> cards = cards(request);
        answer.put("resultCode", cards == null ? "4007" : "1001");
        answer.put("success", cards != null);
        answer.put("errMsg", cards == null ? "未登录" : "");
        answer.put("model", cards);
        return answer;
    }

    /** The same in the second shape: data[]. */
    private static Object getUserCard2(ApiRequest request) {
        List<Map<String, Object>> cards = cards(request);
        Map<String, Object> answer = status(cards == null ? 401 : 200, cards == null ? "未登录" : "成功");
        answer.put("data", cards);
        return answer;
    }

    /** The server-made code of ticket detailId. */
    private static Object getQRCode(ApiRequest request) {
        Map<String, Object> ticket = UserApi.isLiveToken(request.header("accessToken"))
                ? tickets().get(request.param("detailId")) : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", ticket == null ? "1002" : "1001");
        answer.put("success", ticket != null);
        answer.put("errMsg", ticket == null ? "没有该车票" : "OK");
        answer.put("model", ticket == null ? "" : ticket.get("virtualCardCode"));
        return answer;
    }

    /** The trip data the app signs into its offline code, for the ticket of orderNo and customerId. */
    private static Object getQRCode2(ApiRequest request) {
        Map<String, Object> ticket = null;
        if (UserApi.isLiveToken(request.header("accessToken"))) {
            for (Map<String, Object> t : tickets().values()) {
                if (t.get("orderNo").equals(request.param("orderNo")) && t.get("userId").equals(request.param("customerId"))) {
                    ticket = t;
                }
            }
        }
        if (ticket == null) {
            return status(404, "没有该车票");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prefix", "4");
        data.put("dateRouteId", ticket.get("startDate").toString().replace("-", "") + "_" + ROUTE_NO);
        data.put("lineNo", LINE_NO);
        data.put("startTime", ticket.get("startTime"));
        data.put("userId", ticket.get("userId"));
        data.put("customerId", ticket.get("userId"));
        data.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("expireTime", "60");
        Map<String, Object> answer = status(200, "成功");
        answer.put("data", data);
        return answer;
    }

    /** The caller's tickets of the day asked for, seeding today's one first; null without a live session. */
    private static List<Map<String, Object>> cards(ApiRequest request) {
        String userId = request.param("userId");
        if (!UserApi.isLiveToken(request.header("accessToken")) || userId == null || userId.isEmpty()) {
            return null;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (tickets().values().stream().noneMatch(t -> t.get("userId").equals(userId))) {
            seed(userId, today);
        }
        boolean wantToday = "0".equals(request.param("flag"));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> ticket : tickets().values()) {
            if (ticket.get("userId").equals(userId) && today.equals(ticket.get("startDate")) == wantToday) {
                cards.add(ticket);
            }
        }
        return cards;
    }

    /** One ticket for today at 08:30 from the second stop to the last, unchecked. */
    private static void seed(String userId, String today) {
        String id = String.valueOf(((AtomicLong) System.getProperties()
                .computeIfAbsent(NEXT_ID_KEY, k -> new AtomicLong(1))).getAndIncrement());
        Map<String, Object> ticket = new ConcurrentHashMap<>();
        ticket.put("detailId", id);
        ticket.put("userId", userId);
        ticket.put("orderNo", "T" + today.replace("-", "") + id);
        ticket.put("routeNo", ROUTE_NO);
        ticket.put("cityCode", "430100");
        ticket.put("upStation", STOPS[0]);
        ticket.put("downStation", STOPS[STOPS.length - 1]);
        ticket.put("startStationName", STOPS[1]);
        ticket.put("endStationName", STOPS[STOPS.length - 1]);
        ticket.put("startDate", today);
        ticket.put("startTime", "08:30");
        ticket.put("virtualCardCode", "VC" + UUID.randomUUID().toString().replace("-", ""));
        ticket.put("generateStatus", "1");
        ticket.put("isFace", 0);
        ticket.put("status", 0);
        ticket.put("toState", 0);
        ticket.put("checkTime", "");
        ticket.put("endCheckTime", "");
        tickets().put(id, ticket);
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("success", status == 200);
        answer.put("msg", msg);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> tickets() {
        return (Map<String, Map<String, Object>>) System.getProperties()
                .computeIfAbsent(TICKETS_KEY, k -> new ConcurrentHashMap<String, Map<String, Object>>());
    }
}
