// Stand-in for the app's backend server: user feedback with its photos and replies
// (api/feedback/addUserFeedback, getFeedbackList, getFeedbackDetail, getFeedbackCommentDetail,
// updateFeedbackReadStatus). Each feedback gets a plain official reply as soon as it is stored.
package com.zendalia.maas.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class FeedbackApi {

    static final String REPLY = "您好，您的反馈我们已收到，会尽快核实处理，感谢您对湘智行的支持！";

    /** A reply's read state: "1" unread, "2" read. */
    static final String UNREAD = "1";
    static final String READ = "2";

    static final class Comment {
        final int type; // 1 the user's own text, 2 an official reply
        final String comment;
        final String commentPerson;
        final String createTime;
        volatile String readState = UNREAD;

        Comment(int type, String comment, String commentPerson) {
            this.type = type;
            this.comment = comment;
            this.commentPerson = commentPerson;
            this.createTime = now();
        }
    }

    static final class Feedback {
        final int id;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String> photoUrls = new ArrayList<>();
        final List<Comment> comments = new CopyOnWriteArrayList<>();
        final String createTime = now();

        Feedback(int id) {
            this.id = id;
        }

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    private static final List<Feedback> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final String[] FIELDS = {"userId", "tagId", "userName", "problems", "comment",
            "userRatings", "citycode", "phoneNo", "mobileType", "appVersion", "relOrderCode", "tagLabel"};

    private static Router sRouter;

    private FeedbackApi() {
    }

    static void register(Router router) {
        sRouter = router;
        router.add("api/feedback/addUserFeedback", FeedbackApi::addUserFeedback);
        router.add("api/feedback/getFeedbackList", FeedbackApi::getFeedbackList);
        router.add("api/feedback/getFeedbackDetail", FeedbackApi::getFeedbackDetail);
        router.add("api/feedback/getFeedbackCommentDetail", FeedbackApi::getFeedbackCommentDetail);
        router.add("api/feedback/updateFeedbackReadStatus", FeedbackApi::updateFeedbackReadStatus);
    }

    /** Multipart: the fields and the photos (parts "files"); the text must not be blank. */
    private static Object addUserFeedback(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return result(409, "登录已失效");
        }
        String problems = request.param("problems");
        if (problems == null || problems.trim().isEmpty()) {
            return result(400, "反馈内容不能为空");
        }
        Feedback feedback = new Feedback(NEXT_ID.getAndIncrement());
        for (String name : FIELDS) {
            String value = request.param(name);
            if (value != null) {
                feedback.fields.put(name, value);
            }
        }
        int n = 0;
        for (ApiRequest.FilePart part : request.files.getOrDefault("files", List.of())) {
            String path = "files/feedback/" + feedback.id + "-" + (++n) + ".jpg";
            byte[] content = part.bytes;
            sRouter.add(path, r -> new Router.Reply(200, "image/jpeg", content));
            feedback.photoUrls.add("http://" + request.header("Host") + "/" + path);
        }
        feedback.comments.add(new Comment(1, feedback.field("comment"), feedback.field("userName")));
        feedback.comments.add(new Comment(2, REPLY, "湘智行客服"));
        FEEDBACK.add(feedback);
        return result(UserApi.OK, "添加成功");
    }

    /** The user's feedback, newest first, a page at a time. */
    private static Object getFeedbackList(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return result(401, "登录已失效");
        }
        String userId = request.param("userId");
        List<Feedback> mine = new ArrayList<>();
        for (Feedback feedback : FEEDBACK) {
            if (feedback.field("userId").equals(userId)) {
                mine.add(0, feedback);
            }
        }
        int page = intParam(request, "page", 1);
        int size = intParam(request, "pageSize", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(listItem(mine.get(i)));
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("current", String.valueOf(page));
        model.put("total", String.valueOf(mine.size()));
        model.put("list", list);
        Map<String, Object> answer = result(UserApi.OK, "获取成功！");
        answer.put("model", model);
        return answer;
    }

    private static Map<String, Object> listItem(Feedback feedback) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("cityCode", feedback.field("citycode"));
        item.put("createTime", feedback.createTime);
        item.put("handleState", "true");
        item.put("tagLabel", feedback.field("tagLabel"));
        item.put("userId", feedback.field("userId"));
        item.put("userName", feedback.field("userName"));
        item.put("problems", feedback.field("problems"));
        item.put("userRatings", feedback.field("userRatings"));
        item.put("imageUrl", String.join(",", feedback.photoUrls));
        // The replies, each under the feedback's id (the app looks the thread up by it).
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Comment comment : feedback.comments) {
            if (comment.type == 2) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("id", String.valueOf(feedback.id));
                reply.put("comment", comment.comment);
                reply.put("commentPerson", comment.commentPerson);
                reply.put("replyTime", comment.createTime);
                reply.put("type", "2");
                reply.put("readState", comment.readState);
                replies.add(reply);
            }
        }
        item.put("feedbacVoList", replies);
        return item;
    }

    /** One feedback by id, its replies in list. */
    private static Object getFeedbackDetail(ApiRequest request) {
        Feedback feedback = find(request.param("id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", feedback == null ? "1002" : "1001");
        answer.put("success", feedback != null);
        if (feedback != null) {
            Map<String, Object> model = new LinkedHashMap<>(feedback.fields);
            model.put("id", String.valueOf(feedback.id));
            model.put("imageUrl", String.join(",", feedback.photoUrls));
            model.put("createTime", feedback.createTime);
            model.put("handleState", "1");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Comment comment : feedback.comments) {
                if (comment.type == 2) {
                    list.add(comment(feedback, comment, String.valueOf(comment.type)));
                }
            }
            model.put("list", list);
            answer.put("model", model);
        }
        return answer;
    }

    /** The whole thread of a feedback (problemId): the user's text (type 1) and the replies (type 2). */
    private static Object getFeedbackCommentDetail(ApiRequest request) {
        if (!UserApi.isLiveToken(request.header("accessToken"))) {
            return result(409, "登录已失效");
        }
        Feedback feedback = find(request.param("problemId"));
        if (feedback == null) {
            return result(1002, "没有这条反馈");
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", String.valueOf(feedback.id));
        model.put("problems", feedback.field("problems"));
        model.put("imageUrl", String.join(",", feedback.photoUrls));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : feedback.comments) {
            list.add(comment(feedback, comment, comment.type));
        }
        model.put("list", list);
        Map<String, Object> answer = result(UserApi.OK, "");
        answer.put("model", model);
        return answer;
    }

    private static Map<String, Object> comment(Feedback feedback, Comment comment, Object type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", feedback.id + "-" + feedback.comments.indexOf(comment));
        item.put("problemId", String.valueOf(feedback.id));
        item.put("comment", comment.comment);
        item.put("commentPerson", comment.commentPerson);
        item.put("createTime", comment.createTime);
        item.put("citycode", feedback.field("citycode"));
        item.put("type", type);
        item.put("readState", Integer.parseInt(comment.readState));
        return item;
    }

    /** Marks the replies of feedback id read. */
    private static Object updateFeedbackReadStatus(ApiRequest request) {
        Feedback feedback = find(request.param("id"));
        if (feedback == null) {
            return result(1002, "没有这条反馈");
        }
        for (Comment comment : feedback.comments) {
            if (comment.type == 2) {
                comment.readState = READ;
            }
        }
        return result(UserApi.OK, "");
    }

    private static Feedback find(String id) {
        for (Feedback feedback : FEEDBACK) {
            if (String.valueOf(feedback.id).equals(id)) {
                return feedback;
            }
        }
        return null;
    }

    private static int intParam(ApiRequest request, String name, int fallback) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static Map<String, Object> result(int resultCode, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("resultCode", resultCode);
        answer.put("success", resultCode == UserApi.OK);
        answer.put("msg", msg);
        answer.put("errMsg", resultCode == UserApi.OK ? "" : msg);
        return answer;
    }
}
