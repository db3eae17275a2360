// Stand-in for the navigation module's user-center server (NavigatorUrlManager.getServiceUser():
// user-center/app/auth, user-center/app/user/cat/login): auth tokens, and the access tokens of the
// users their host logs in, which later calls carry (header Authorization).
package com.zendalia.maas.backend;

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

    static void register(Router router) {
        router.add("user-center/app/auth", NavigatorApi::auth);
        router.add("user-center/app/user/cat/login", NavigatorApi::login);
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

    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens() {
        return (Map<String, String>) System.getProperties()
                .computeIfAbsent(TOKENS_KEY, k -> new ConcurrentHashMap<String, String>());
    }
}
