// Stand-in for the app's backend server: platform notices and custom-bus-line messages with each
// user's read state (api/message/getNotification, readNotification, getBusLineMessageList,
// readBusLineMessage). Users are told apart by the phone number the app sends.
package com.zendalia.maas.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves four routes from two fixed tables and, for each phone number, an in-memory set of the ids
 * read. The list routes page through a table, reversing the notices so the last row comes first
 * and keeping the bus-line messages in table order, and they flag an item as read when its id is
 * in the caller's set. The read routes add ids to that set. A missing phone number shares one set,
 * keyed by the empty string.
 */
final class MessageApi {

    /** id, title, content, createTime */
    private static final String[][] NOTICES = {
            {"1", "湘智行上线公告", "湘智行正式上线，定制公交、包车租车、意见反馈一个应用全搞定。", "2024-03-01 09:00:00"},
            {"2", "定制公交购票说明", "定制公交车票可在发车前购买，未使用的车票可在发车前退票。", "2024-03-02 09:00:00"},
            {"3", "套餐卡使用说明", "套餐卡在有效期内可抵扣对应线路的车票，请在购票时选择套餐卡支付。", "2024-03-03 09:00:00"},
            {"4", "刷脸乘车开通", "在“人脸管理”中添加照片后，购票时可选择刷脸乘车。", "2024-03-04 09:00:00"},
            {"5", "清明节班线安排", "清明节期间部分定制班线暂停运营，请留意班线消息。", "2024-03-05 09:00:00"},
            {"6", "系统维护通知", "本周六凌晨 2:00 至 4:00 进行系统维护，期间暂停购票服务。", "2024-03-06 09:00:00"},
            {"7", "新增班线", "新增梅溪湖至高新区定制班线，欢迎预约。", "2024-03-07 09:00:00"},
            {"8", "会员权益升级", "会员购买定制公交车票可享受更多折扣。", "2024-03-08 09:00:00"},
            {"9", "文明乘车倡议", "请在车内佩戴安全带，保持车内整洁，礼让老幼。", "2024-03-09 09:00:00"},
            {"10", "意见反馈渠道", "您可在“我的-意见反馈”中提交建议，我们会及时回复。", "2024-03-10 09:00:00"},
            {"11", "隐私政策更新", "我们更新了隐私政策，详情请在“关于我们”中查看。", "2024-03-11 09:00:00"},
            {"12", "租车服务上线", "找车、找公司、发需求，租车服务现已上线。", "2024-03-12 09:00:00"},
    };

    /** id, title, content, createTime */
    private static final String[][] BUS_LINE_MESSAGES = {
            {"101", "班线发车提醒", "您预约的 K01 定制班线将于明天 07:30 发车，请提前到站候车。", "2024-03-12 18:00:00"},
            {"102", "班线变更通知", "K02 定制班线因道路施工临时调整站点，详情见班线详情。", "2024-03-11 18:00:00"},
            {"103", "预约开通通知", "您预约的 K03 定制班线已开通，现可购票。", "2024-03-10 18:00:00"},
    };

    /** phone -> ids read (notices and bus-line messages have distinct ids) */
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();

    private MessageApi() {
    }

    static void register(Router router) {
        router.add("api/message/getNotification", MessageApi::getNotification);
        router.add("api/message/readNotification", MessageApi::readNotification);
        router.add("api/message/getBusLineMessageList", MessageApi::getBusLineMessageList);
        router.add("api/message/readBusLineMessage", MessageApi::readBusLineMessage);
    }

    private static Set<String> read(String phone) {
        return READ.computeIfAbsent(phone == null ? "" : phone, p -> ConcurrentHashMap.newKeySet());
    }

    /** Newest first, page pageNo of pageSize. */
    private static Object getNotification(ApiRequest request) {
        Set<String> read = read(request.param("userPhone"));
        int page = intParam(request, "pageNo", 1);
        int size = intParam(request, "pageSize", 10);
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(NOTICES.length, page * size); i++) {
            String[] notice = NOTICES[NOTICES.length - 1 - i];
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", notice[0]);
            record.put("publishChannel", request.param("publishChannel"));
            record.put("userPhone", request.param("userPhone"));
            record.put("notificationTitle", notice[1]);
            record.put("notificationContent", notice[2]);
            record.put("createTime", notice[3]);
            record.put("updateTime", notice[3]);
            record.put("hasRead", read.contains(notice[0]));
            records.add(record);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", String.valueOf(NOTICES.length));
        data.put("size", String.valueOf(size));
        data.put("current", String.valueOf(page));
        data.put("pages", String.valueOf((NOTICES.length + size - 1) / size));
        data.put("records", records);
        Map<String, Object> answer = status(200);
        answer.put("data", data);
        return answer;
    }

    /** Marks notificationIds (a JSON array) read for userPhone. */
    private static Object readNotification(ApiRequest request) {
        Set<String> read = read(request.param("userPhone"));
        JsonElement ids = request.params.get("notificationIds");
        if (ids != null && ids.isJsonArray()) {
            JsonArray array = ids.getAsJsonArray();
            for (JsonElement id : array) {
                read.add(id.getAsString());
            }
        }
        Map<String, Object> answer = status(200);
        answer.put("data", true);
        return answer;
    }

    /** Newest first, page page of size; isRead "1" once read. */
    private static Object getBusLineMessageList(ApiRequest request) {
        Set<String> read = read(request.param("userPhone"));
        int page = intParam(request, "page", 1);
        int size = intParam(request, "size", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(BUS_LINE_MESSAGES.length, page * size); i++) {
            String[] message = BUS_LINE_MESSAGES[i];
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", message[0]);
            item.put("cityCode", "430100");
            item.put("createTime", message[3]);
            item.put("messageTittle", message[1]);
            item.put("notifyUser", request.param("userPhone"));
            item.put("content", message[2]);
            item.put("isRead", read.contains(message[0]) ? "1" : "0");
            item.put("type", "1");
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", "200");
        data.put("data", list);
        data.put("currentPage", String.valueOf(page));
        data.put("size", String.valueOf(size));
        data.put("total", String.valueOf(BUS_LINE_MESSAGES.length));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("message", "");
        answer.put("data", data);
        return answer;
    }

    private static Object readBusLineMessage(ApiRequest request) {
        String id = request.param("id");
        if (id != null) {
            read(request.param("userPhone")).add(id);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", UserApi.OK);
        answer.put("code", "200");
        return answer;
    }

    private static int intParam(ApiRequest request, String name, int fallback) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static Map<String, Object> status(int status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("success", status == 200);
        answer.put("msg", "请求成功");
        return answer;
    }
}
