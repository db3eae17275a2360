// Stand-in for the navigation module's user-center server (NavigatorUrlManager.getServiceUser():
// user-center/app/auth, user-center/app/user/cat/login): auth tokens, and the access tokens of the
// users their host logs in, which later calls carry (header Authorization); and each user's kept
// places (user-center/store/address...: home "1", company "2", others "3"). It also registers the
// module's other servers (NavigatorServicesApi, PlaceSuggestionApi).
package com.zendalia.maas.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NavigatorApi {

    /** JVM-wide key of the access token -> navigator userId map (shared by every class loader). */
    private static final String TOKENS_KEY = "maas.backend.navigatorTokens";

    private static final Set<String> AUTH_TOKENS = ConcurrentHashMap.newKeySet();

    private NavigatorApi() {
    }

    /** The kept places of each navigator userId, in the order added. */
    private static final Map<String, List<Map<String, Object>>> ADDRESSES = new ConcurrentHashMap<>();
    private static int sNextAddressId = 1;
    private static Router sRouter;

    static void register(Router router) {
        sRouter = router;
        router.add("user-center/app/auth", NavigatorApi::auth);
        router.add("user-center/app/user/cat/login", NavigatorApi::login);
        router.add("user-center/store/address/list-my", NavigatorApi::listAddresses);
        router.add("user-center/store/address", NavigatorApi::addAddress);
        router.add("user-center/store/address/", NavigatorApi::updateAddress);
        NavigatorServicesApi.register(router);
        PlaceSuggestionApi.register(router);
    }

    /** The navigator userId this access token was issued to, or null. */
    public static String userOf(String token) {
        return token == null ? null : tokens().get(token);
    }

    private static Object auth(ApiRequest request) {
        String token = UUID.randomUUID().toString();
        AUTH_TOKENS.add(token);
        return Map.of("accessToken", token);
    }

    /** The host's user {avtar, mobile, userId, userName}; any token this server issued admits it. */
    private static Object login(ApiRequest request) {
        String caller = request.header("Authorization");
        String userId = request.param("userId");
        if (caller == null || !AUTH_TOKENS.contains(caller) && userOf(caller) == null) {
            return Map.of("message", "未授权");
        }
        if (userId == null || userId.isEmpty()) {
            return Map.of("message", "用户不存在");
        }
        String token = UUID.randomUUID().toString();
        tokens().put(token, userId);
        return Map.of("accessToken", token);
    }

    /** The caller's kept places, or null when the caller is no logged-in user. */
    private static List<Map<String, Object>> addressesOf(ApiRequest request) {
        String userId = userOf(request.header("Authorization"));
        return userId == null ? null : ADDRESSES.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static Object notLoggedIn() {
        return new Router.Reply(401, "application/json;charset=UTF-8", Map.of("message", "请先登录"));
    }

    private static Object listAddresses(ApiRequest request) {
        List<Map<String, Object>> addresses = addressesOf(request);
        if (addresses == null) return notLoggedIn();
        synchronized (addresses) {
            return new ArrayList<>(addresses);
        }
    }

    /**
     * Keeps {address, lat, lon, title, type} and answers it with its new id. The place's status
     * (get-status/{address}) and its deletion (DELETE {id}) get their paths.
     */
    private static Object addAddress(ApiRequest request) {
        List<Map<String, Object>> addresses = addressesOf(request);
        if (addresses == null) return notLoggedIn();
        if (request.param("address") == null || request.param("title") == null) {
            return new Router.Reply(400, "application/json;charset=UTF-8", Map.of("message", "地址不完整"));
        }
        Map<String, Object> place = new LinkedHashMap<>();
        synchronized (NavigatorApi.class) {
            place.put("id", String.valueOf(sNextAddressId++));
        }
        fill(place, request);
        synchronized (addresses) {
            addresses.add(place);
        }
        String id = (String) place.get("id");
        sRouter.add("user-center/store/address/" + id, r -> deleteAddress(r, id));
        sRouter.add("user-center/store/address/get-status/" + place.get("address"),
                r -> addressStatus(r, String.valueOf(place.get("address"))));
        return place;
    }

    private static void fill(Map<String, Object> place, ApiRequest request) {
        place.put("address", request.param("address"));
        place.put("title", request.param("title"));
        place.put("lat", request.params.get("lat").getAsDouble());
        place.put("lon", request.params.get("lon").getAsDouble());
        place.put("type", request.param("type"));
    }

    /** Overwrites the kept place {.., id} of the caller. */
    private static Object updateAddress(ApiRequest request) {
        List<Map<String, Object>> addresses = addressesOf(request);
        if (addresses == null) return notLoggedIn();
        synchronized (addresses) {
            for (Map<String, Object> place : addresses) {
                if (place.get("id").equals(request.param("id"))) {
                    fill(place, request);
                    sRouter.add("user-center/store/address/get-status/" + place.get("address"),
                            r -> addressStatus(r, String.valueOf(place.get("address"))));
                    return "ok";
                }
            }
        }
        return new Router.Reply(404, "application/json;charset=UTF-8", Map.of("message", "地址不存在"));
    }

    private static Object deleteAddress(ApiRequest request, String id) {
        List<Map<String, Object>> addresses = addressesOf(request);
        if (addresses == null) return notLoggedIn();
        synchronized (addresses) {
            return addresses.removeIf(place -> place.get("id").equals(id)) ? "ok"
                    : new Router.Reply(404, "application/json;charset=UTF-8", Map.of("message", "地址不存在"));
        }
    }

    /** The caller's kept place at this address, or null. */
    private static Object addressStatus(ApiRequest request, String address) {
        List<Map<String, Object>> addresses = addressesOf(request);
        if (addresses == null) return notLoggedIn();
        synchronized (addresses) {
            for (Map<String, Object> place : addresses) {
                if (address.equals(place.get("address"))) return place;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens() {
        return (Map<String, String>) System.getProperties()
                .computeIfAbsent(TOKENS_KEY, k -> new ConcurrentHashMap<String, String>());
    }
}
