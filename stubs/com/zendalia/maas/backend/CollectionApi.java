// Stand-in for the app's backend server: My collection (api/collection/getMyCollection) and the
// detail of a collected custom-bus line (api/customCar/getCustomCarDetail), from CollectionStore.
package com.zendalia.maas.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CollectionApi {

    private CollectionApi() {
    }

    static void register(Router router) {
        router.add("api/collection/getMyCollection", CollectionApi::getMyCollection);
        router.add("api/customCar/getCustomCarDetail", CollectionApi::getCustomCarDetail);
    }

    /** One page of the session user's collections; a stale session answers resultCode 409. */
    private static Object getMyCollection(ApiRequest request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        UserApi.User user = UserApi.sessionUser(request);
        if (user == null) {
            answer.put("code", "401");
            answer.put("resultCode", 409);
            answer.put("message", "请先登录");
            return answer;
        }
        List<Map<String, Object>> all = CollectionStore.list(user.userId, null);
        int page = Math.max(1, Integer.parseInt(request.param("page")));
        int size = Math.max(1, Integer.parseInt(request.param("size")));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentPage", String.valueOf(page));
        data.put("total", String.valueOf(all.size()));
        data.put("size", String.valueOf(size));
        data.put("code", "1001");
        data.put("data", all.subList(from, Math.min(all.size(), from + size)));
        answer.put("code", "200");
        answer.put("resultCode", UserApi.OK);
        answer.put("message", "我的收藏查询成功！");
        answer.put("data", data);
        return answer;
    }

    /** The user's collected line of this routeManageId; resultCode "4001" when there is none. */
    private static Object getCustomCarDetail(ApiRequest request) {
        Map<String, Object> line = CollectionStore.find(request.param("userId"), CollectionStore.LINE,
                String.valueOf(request.param("routeManageId")));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (line == null) {
            answer.put("resultCode", "4001");
            answer.put("errMsg", "该线路已下架");
            answer.put("success", false);
            return answer;
        }
        answer.put("resultCode", String.valueOf(UserApi.OK));
        answer.put("errMsg", "");
        answer.put("success", true);
        answer.put("model", line);
        return answer;
    }
}
