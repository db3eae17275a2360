// Stand-in for the app's backend server: users, SMS login codes and access tokens
// (api/user/sendSMS, api/user/appLogin, api/user/getIsOnLogin).
package com.zendalia.maas.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

final class UserApi {

    static final int OK = 1001;
    static final int FAILED = 1002;

    static final class User {
        final String userId;
        final String userName;
        final String phoneNo;
        /** VIP level "0".."3" and its expiry, set when a VIP order is paid (VipApi). */
        volatile String level = "0";
        volatile String gradeExpireTime = "";

        User(String userId, String phoneNo) {
            this.userId = userId;
            this.userName = phoneNo;
            this.phoneNo = phoneNo;
        }
    }

    /** phone -> user */
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** accessToken -> user */
    private static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER_ID = new AtomicLong(100001);

    private UserApi() {
    }

    static void register(Router router) {
        router.add("api/user/sendSMS", UserApi::sendSMS);
        router.add("api/user/appLogin", UserApi::appLogin);
        router.add("api/user/getIsOnLogin", UserApi::getIsOnLogin);
    }

    static boolean isLiveToken(String token) {
        return token != null && TOKENS.containsKey(token);
    }

    /** The user whose session the request's accessToken header names, or null. */
    static User sessionUser(ApiRequest request) {
        String token = request.header("accessToken");
        return token == null ? null : TOKENS.get(token);
    }

    /** Issues a fresh 4-digit code for the phone; the SMS itself is printed. */
    private static Object sendSMS(ApiRequest request) {
        String phone = request.param("phoneNo");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(FAILED, "手机号码格式不正确");
        }
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        BackendStandIn.smsCodes().put(phone, code);
        System.out.println("Backend stand-in SMS to " + phone + ": code " + code);
        return result(OK, "");
    }

    /** Accepts only the last code issued for the phone; creates the user on first login. */
    private static Object appLogin(ApiRequest request) {
        String phone = request.param("phoneNo");
        String code = request.param("verifyCode");
        if (phone == null || code == null || !code.equals(BackendStandIn.smsCodes().get(phone))) {
            return result(FAILED, "验证码错误");
        }
        User user = USERS.computeIfAbsent(phone,
                p -> new User(String.valueOf(NEXT_USER_ID.getAndIncrement()), p));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);

        Map<String, Object> model = new LinkedHashMap<>();
        model.put("userId", user.userId);
        model.put("userName", user.userName);
        model.put("phoneNo", user.phoneNo);
        model.put("level", user.level);
        model.put("gradeExpireTime", user.gradeExpireTime);
        model.put("accessToken", token);
        Map<String, Object> answer = result(OK, "");
        answer.put("model", model);
        return answer;
    }

    private static Object getIsOnLogin(ApiRequest request) {
        boolean live = isLiveToken(request.header("accessToken"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("model", live);
        answer.put("msg", live ? "已登录" : "未登录");
        return answer;
    }

    private static Map<String, Object> result(int resultCode, String errMsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", resultCode);
        answer.put("isSuccess", resultCode == OK);
        answer.put("errMsg", errMsg);
        return answer;
    }
}
