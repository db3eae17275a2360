// Stand-in for the app's backend server: the data dictionaries (api/dict/getDict) that the
// rental screens read as code -> value entries.
package com.zendalia.maas.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DictApi {

    static final String CAR_TYPE = "1434717998653587522";
    static final String PURPOSE = "1434717998653587524";
    static final String PASSENGERS = "1434717998653587610";

    /** typeId -> {code, value} pairs */
    private static final Map<String, String[][]> DICTS = new LinkedHashMap<>();

    static {
        DICTS.put(CAR_TYPE, new String[][]{
                {"1", "轿车"}, {"2", "商务车"}, {"3", "中巴"}, {"4", "大巴"}, {"5", "suv"}, {"6", "公交"}});
        DICTS.put(PURPOSE, new String[][]{
                {"1", "商务接待"}, {"2", "旅游出行"}, {"3", "婚庆用车"}, {"4", "会议用车"}, {"5", "通勤班车"}});
        DICTS.put(PASSENGERS, new String[][]{
                {"1", "1-4人"}, {"2", "5-7人"}, {"3", "8-19人"}, {"4", "20-35人"}, {"5", "35人以上"}});
    }

    private DictApi() {
    }

    static void register(Router router) {
        router.add("api/dict/getDict", DictApi::getDict);
    }

    private static Object getDict(ApiRequest request) {
        String typeId = request.param("typeId");
        String[][] entries = typeId == null ? null : DICTS.get(typeId);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (entries == null) {
            answer.put("status", 400);
            answer.put("success", false);
            answer.put("msg", "unknown typeId: " + typeId);
            return answer;
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String[] entry : entries) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", typeId + "-" + entry[0]);
            item.put("typeId", typeId);
            item.put("code", entry[0]);
            item.put("name", entry[1]);
            item.put("value", entry[1]);
            item.put("status", 1);
            data.add(item);
        }
        answer.put("status", 200);
        answer.put("success", true);
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }
}
