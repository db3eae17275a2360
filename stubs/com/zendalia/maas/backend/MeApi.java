// Stand-in for the app's backend server: the logged-in user's membership (api/user/findUser), as
// the Me tab reads it.
package com.zendalia.maas.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class MeApi {

    private MeApi() {
    }

    static void register(Router router) {
        router.add("api/user/findUser", MeApi::findUser);
    }

    /** Answers data only for the session's own user. */
    private static Object findUser(ApiRequest request) {
        UserApi.User user = UserApi.sessionUser(request);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || !user.userId.equals(request.param("userId"))) {
            answer.put("msg", "未登录");
            return answer;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", user.level);
        data.put("gradeExpireTime", user.gradeExpireTime);
        answer.put("data", data);
        return answer;
    }
}
