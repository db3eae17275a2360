// Stand-in for the navigation module's message-center server (NavigatorUrlManager.getServiceMessage():
// intersections with roadside units, their signal phases, road events, traffic cameras and their
// snapshots, drive-test logs) and for its host's lty-maas-member server (NavigatorMaasUrlManager:
// driver reminders, active roadside units, accident reports). A small made-up road network in
// Wuhan's 东湖高新区 (beside the stand-in places); signals run a fixed 63 s cycle on the clock.
package com.zendalia.maas.backend;

import com.tencent.lbssearch.data.Places;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Answers from fixed tables of three roadside sites, two road events and two cameras, and keeps
 * only what callers post. Events and cameras are listed when they lie within 5000 m of the
 * request's lat and lon, and a missing or unparsable point lists none. The signal state comes from
 * the clock in seconds, modulo a 63-second green, yellow, red cycle: 31 s into it shows yellow
 * with 2 s left, then red 30 and green 30. A snapshot is a freshly drawn 160×90 PNG. Logs,
 * reminders, roadside ids and accident reports are appended to in-memory collections, and
 * accidents() returns a copy.
 */
public final class NavigatorServicesApi {

    private static final String MESSAGE = "message-center/";
    private static final String MAAS = "lty-maas-member/";
    /** Events and cameras within this many metres of the asked point are listed. */
    private static final double NEAR = 5000;
    /** TrafficLightEnum ids: green 5, yellow 7, red 3; seconds each lasts. */
    private static final int GREEN = 5, YELLOW = 7, RED = 3, GREEN_S = 30, YELLOW_S = 3, RED_S = 30;

    /** rsuid, speed limit (km/h, the fence radius), name, lat, lon. */
    private static final Object[][] SITES = {
            {"rsu-001", 50f, "科技一路与湖口大道交叉口", 30.4180, 114.4405},
            {"rsu-002", 50f, "科技三路与湖口大道交叉口", 30.4178, 114.4238},
            {"rsu-003", 40f, "南湖路与科技三路交叉口", 30.3950, 114.4238},
    };
    /** id, event type (as the module's road-event views read it: 1 construction, 2 accident), title, lat, lon. */
    private static final Object[][] EVENTS = {
            {"ev-001", 1, "科技一路道路施工", 30.4282, 114.4405},
            {"ev-002", 2, "南湖路交通事故", 30.3968, 114.4318},
    };
    /** device number, lat, lon. */
    private static final String[][] CAMERAS = {
            {"cam-001", "30.4178", "114.4238"},
            {"cam-002", "30.3950", "114.4238"},
    };

    static final List<Map<String, String>> TEST_LOGS = new CopyOnWriteArrayList<>();
    static final List<Map<String, String>> REMINDS = new CopyOnWriteArrayList<>();
    static final Set<String> ACTIVE_RSU = ConcurrentHashMap.newKeySet();
    static final List<Map<String, Object>> ACCIDENTS = new CopyOnWriteArrayList<>();

    private NavigatorServicesApi() {
    }

    /** The accident reports kept so far, oldest first. */
    public static List<Map<String, Object>> accidents() {
        return new ArrayList<>(ACCIDENTS);
    }

    static void register(Router router) {
        router.add(MESSAGE + "navigation-rus-site", r -> sites());
        router.add(MESSAGE + "spat", NavigatorServicesApi::spat);
        router.add(MESSAGE + "traffic-event/list", NavigatorServicesApi::events);
        router.add(MESSAGE + "navigation/snap/picture", NavigatorServicesApi::snapPicture);
        router.add(MESSAGE + "traffic-device-info/list", NavigatorServicesApi::cameras);
        router.add(MESSAGE + "test-log", r -> {
            TEST_LOGS.add(texts(r));
            return Map.of();
        });
        router.add(MAAS + "api/board/remind", r -> {
            REMINDS.add(texts(r));
            return Map.of("code", 200);
        });
        router.add(MAAS + "api/rsu/addRsuData", r -> {
            if (r.param("rsuId") != null) ACTIVE_RSU.add(r.param("rsuId"));
            return Map.of("code", 200);
        });
        router.add(MAAS + "api/accident/add", NavigatorServicesApi::accident);
    }

    private static Map<String, String> texts(ApiRequest request) {
        Map<String, String> texts = new LinkedHashMap<>();
        request.params.entrySet().forEach(e -> texts.put(e.getKey(),
                e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        return texts;
    }

    private static List<Map<String, Object>> sites() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] s : SITES) {
            Map<String, Object> site = new LinkedHashMap<>();
            site.put("rsuid", s[0]);
            site.put("limit", s[1]);
            site.put("intersectionName", s[2]);
            site.put("latitude", s[3]);
            site.put("longitude", s[4]);
            list.add(site);
        }
        return list;
    }

    /** The site's lights now: the current one with the seconds it still shows, then the next two. */
    private static Object spat(ApiRequest request) {
        String rsuId = request.param("rsuId");
        for (Object[] s : SITES) {
            if (s[0].equals(rsuId)) {
                int cycle = GREEN_S + YELLOW_S + RED_S;
                int at = (int) ((System.currentTimeMillis() / 1000) % cycle);
                int[][] phases = {{GREEN, GREEN_S}, {YELLOW, YELLOW_S}, {RED, RED_S}};
                int i = at < GREEN_S ? 0 : at < GREEN_S + YELLOW_S ? 1 : 2;
                int start = i == 0 ? 0 : i == 1 ? GREEN_S : GREEN_S + YELLOW_S;
                List<Map<String, Object>> lights = new ArrayList<>();
                lights.add(Map.of("light", phases[i][0], "time", start + phases[i][1] - at));
                lights.add(Map.of("light", phases[(i + 1) % 3][0], "time", phases[(i + 1) % 3][1]));
                lights.add(Map.of("light", phases[(i + 2) % 3][0], "time", phases[(i + 2) % 3][1]));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("rsuId", rsuId);
                answer.put("recordId", request.param("recordId") != null ? request.param("recordId")
                        : rsuId + "-" + System.currentTimeMillis());
                answer.put("lights", lights);
                return answer;
            }
        }
        return new Router.Reply(404, "application/json;charset=UTF-8", Map.of("message", "路口不存在"));
    }

    private static boolean near(ApiRequest request, double lat, double lon) {
        try {
            return Places.distance(Double.parseDouble(request.param("lat")), Double.parseDouble(request.param("lon")),
                    lat, lon) <= NEAR;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Object events(ApiRequest request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] e : EVENTS) {
            if (near(request, (double) e[3], (double) e[4])) {
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("id", e[0]);
                event.put("eventType", e[1]);
                event.put("title", e[2]);
                event.put("eventLat", e[3]);
                event.put("eventLon", e[4]);
                list.add(event);
            }
        }
        return list;
    }

    private static Object cameras(ApiRequest request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : CAMERAS) {
            if (near(request, Double.parseDouble(c[1]), Double.parseDouble(c[2]))) {
                list.add(Map.of("deviceNo", c[0], "lat", c[1], "lon", c[2]));
            }
        }
        return list;
    }

    /** A snapshot of the camera now: a small PNG with its number and the time, base64 in "img". */
    private static Object snapPicture(ApiRequest request) {
        String deviceId = request.param("deviceId");
        for (String[] c : CAMERAS) {
            if (c[0].equals(deviceId)) {
                BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.DARK_GRAY);
                g.fillRect(0, 0, 160, 90);
                g.setColor(Color.WHITE);
                g.drawString(deviceId + " " + new java.util.Date(), 4, 48);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return Map.of("img", Base64.getEncoder().encodeToString(out.toByteArray()));
            }
        }
        return Map.of();
    }

    /** Keeps the report {longitude, latitude, description, userId, cityCode, address} with its photos. */
    private static Object accident(ApiRequest request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String description = request.param("description");
        if (description == null || description.trim().isEmpty() || request.param("latitude") == null
                || request.param("longitude") == null) {
            answer.put("code", 400);
            answer.put("data", false);
            answer.put("message", "请填写事故描述和位置");
            return answer;
        }
        Map<String, Object> report = new LinkedHashMap<>(texts(request));
        List<String> photos = new ArrayList<>();
        request.files.values().forEach(parts -> parts.forEach(p -> photos.add(p.fileName)));
        report.put("photos", photos);
        ACCIDENTS.add(report);
        answer.put("code", 200);
        answer.put("data", true);
        answer.put("message", "上报成功");
        return answer;
    }
}
