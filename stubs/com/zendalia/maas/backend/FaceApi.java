// Stand-in for the app's backend server: each user's face photos for face check-in
// (api/face/*): list, add and edit (multipart, photo in the part "file"), delete. A photo is kept
// as uploaded and handed back as a data: URL.
package com.zendalia.maas.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class FaceApi {

    static final class Face {
        final String id;
        final String userId;
        final String createTime;
        volatile String name;
        volatile String url;

        Face(String id, String userId, String name, String url) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.url = url;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
    }

    /** userId -> faces, oldest first */
    private static final Map<String, List<Face>> FACES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private FaceApi() {
    }

    static void register(Router router) {
        router.add("api/face/getFaceList", FaceApi::getFaceList);
        router.add("api/face/addUserFace", FaceApi::addUserFace);
        router.add("api/face/updateUserFace", FaceApi::updateUserFace);
        router.add("api/face/delUserFace", FaceApi::delUserFace);
    }

    private static List<Face> faces(String userId) {
        return FACES.computeIfAbsent(String.valueOf(userId), k -> new CopyOnWriteArrayList<>());
    }

    private static Object getFaceList(ApiRequest request) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Face face : faces(request.param("userId"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", face.id);
            item.put("userId", face.userId);
            item.put("name", face.name);
            item.put("url", face.url);
            item.put("createTime", face.createTime);
            item.put("isFace", true);
            data.add(item);
        }
        Map<String, Object> answer = answer("200", "查询成功");
        answer.put("data", data);
        return answer;
    }

    private static Object addUserFace(ApiRequest request) {
        String userId = request.param("userId");
        String name = request.param("name");
        String url = photoUrl(request);
        if (userId == null || userId.isEmpty() || name == null || name.isEmpty() || url == null) {
            return answer("400", "请填写名字并上传照片");
        }
        faces(userId).add(new Face(String.valueOf(NEXT_ID.getAndIncrement()), userId, name, url));
        Map<String, Object> answer = answer("200", "用户新增成功");
        answer.put("data", true);
        return answer;
    }

    /** Renames the face; a new photo replaces the old one. */
    private static Object updateUserFace(ApiRequest request) {
        Face face = find(request);
        String name = request.param("name");
        if (face == null || name == null || name.isEmpty()) {
            return answer("400", "人脸不存在或名字为空");
        }
        face.name = name;
        String url = photoUrl(request);
        if (url != null) {
            face.url = url;
        }
        Map<String, Object> answer = answer("200", "修改成功");
        answer.put("data", true);
        return answer;
    }

    private static Object delUserFace(ApiRequest request) {
        Face face = find(request);
        if (face == null) {
            return answer("400", "人脸不存在");
        }
        faces(face.userId).remove(face);
        Map<String, Object> answer = answer("200", "删除成功");
        answer.put("data", true);
        return answer;
    }

    private static Face find(ApiRequest request) {
        String id = request.param("id");
        return faces(request.param("userId")).stream().filter(f -> f.id.equals(id)).findFirst().orElse(null);
    }

    private static String photoUrl(ApiRequest request) {
        List<ApiRequest.FilePart> parts = request.files.get("file");
        if (parts == null || parts.isEmpty() || parts.get(0).bytes.length == 0) {
            return null;
        }
        ApiRequest.FilePart photo = parts.get(0);
        String type = photo.contentType.matches("image/[a-z]+") ? photo.contentType : "image/jpeg";
        return "data:" + type + ";base64," + Base64.getEncoder().encodeToString(photo.bytes);
    }

    private static Map<String, Object> answer(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("resultCode", "200".equals(code) ? UserApi.OK : UserApi.FAILED);
        answer.put("message", message);
        return answer;
    }
}
