// Stand-in for the app's backend server: usage statistics (api/statistics/saveActiveUser,
// saveDataBrowse, saveCallDataBrowse), recorded in memory.
package com.zendalia.maas.backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class StatisticsApi {

    /** Every recorded call: kind, userId, startTime or type. */
    private static final List<Map<String, String>> RECORDS = new CopyOnWriteArrayList<>();

    private StatisticsApi() {
    }

    static void register(Router router) {
        router.add("api/statistics/saveActiveUser", StatisticsApi::saveActiveUser);
        router.add("api/statistics/saveDataBrowse", r -> record("dataBrowse", r));
        router.add("api/statistics/saveCallDataBrowse", r -> record("callDataBrowse", r));
    }

    /** A sent accessToken that is not live answers 401, so the app drops it. */
    private static Object saveActiveUser(ApiRequest request) {
        String token = request.header("accessToken");
        if (token != null && !UserApi.isLiveToken(token)) {
            return result(401, "登录已失效");
        }
        return record("activeUser", request);
    }

    private static Object record(String kind, ApiRequest request) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("kind", kind);
        for (String key : request.params.keySet()) {
            record.put(key, request.param(key));
        }
        RECORDS.add(Collections.unmodifiableMap(record));
        return result(UserApi.OK, "");
    }

    private static Map<String, Object> result(int resultCode, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("resultCode", resultCode);
        answer.put("isSuccess", resultCode == UserApi.OK);
        answer.put("msg", msg);
        return answer;
    }
}
