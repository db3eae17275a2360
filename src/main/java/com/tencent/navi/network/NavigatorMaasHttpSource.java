/*
 * Reports driving reminders, and the active traffic-light roadside unit, to the member service as
 * JSON POSTs from one lazily created singleton. Both methods share the remembered rsuId, the last
 * reminder type and the seen ids, and use them to suppress repeat reports. Results are ignored and
 * errors are only printed.
 */
package com.tencent.navi.network;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NavigatorMaasHttpSource {

    /**
     * Holds the ids already reported without an rsuId. Entries are never removed, so each id is
     * sent at most once while the singleton lives.
     */
    private List<String> mIds = new ArrayList<>();

    private int mType;

    private String mRsuId;

    /**
     * The holder class creates the instance once, the first time getInstance loads it.
     */
    private static class SingletonHolder {
        private static NavigatorMaasHttpSource instance = new NavigatorMaasHttpSource();
    }

    public static NavigatorMaasHttpSource getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 通知
     *
     * @param type  类型
     * @param model 车型
     * @param rsuId 红绿灯rsuId，非红绿灯就为空
     */
    public void reportRemind(int type, String model, String id, String rsuId) {
        // Maps caller types to service types: 0 becomes 1, 1 becomes 3, 2 becomes 4 and 3 becomes
        // 2. Any other value is sent unchanged.
        switch (type) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 3;
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 2;
                break;
        }
        if (!TextUtils.isEmpty(rsuId)) {
            // Repeats are judged on the mapped type. Calling reportRemind(0, m, null, "R1") twice
            // sends once, but a following call with type 1 (mapped to 3) for "R1" sends again.
            if (rsuId.equals(mRsuId) && type == this.mType) {
                return;
            } else {
                mRsuId = rsuId;
            }
        } else if (!TextUtils.isEmpty(id)) {
            // With no rsuId, duplicates are detected by id. When both are empty, every call is
            // sent.
            if (mIds.contains(id)) {
                return;
            } else {
                mIds.add(id);
            }
        }
        // The type is stored only for calls that pass the duplicate check.
        this.mType = type;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("model", model);
        if (!TextUtils.isEmpty(rsuId)) { //红绿灯
            jsonObject.addProperty("rsuId", rsuId);
        }
        OKHttpClientUtils.getInstance().postRequest(NavigatorMaasUrlManager.getLtyMaasMember().concat(
                NavigatorMaasUrlManager.MaasInterFace.REMIND), jsonObject).enqueue(
                new NavigatorAPIObserver(new NavigatorAPICallback() {
                    @Override
                    public void onNext(String body) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }

                }));
    }


    /**
     * 添加/更新活跃的rsuId
     *
     * @param rsuId 红绿灯rsuId，非红绿灯就为空
     */
    public void reportActiveRsuId(String rsuId) {
        if (!TextUtils.isEmpty(rsuId)) { //红绿灯
            // A repeat of the current unit returns early and leaves the type alone. A new unit, or
            // an empty rsuId, resets the type to 0, so the next reminder of mapped type 1 to 4 for
            // that unit is sent even if it repeats the previous type.
            if (rsuId.equals(mRsuId)) {
                return;
            } else {
                mRsuId = rsuId;
            }
        }
        //重置提醒类型
        mType = 0;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("rsuId", rsuId);
        OKHttpClientUtils.getInstance().postRequest(NavigatorMaasUrlManager.getLtyMaasMember().concat(
                NavigatorMaasUrlManager.MaasInterFace.ADD_RSU_DATA), jsonObject).enqueue(
                new NavigatorAPIObserver(new NavigatorAPICallback() {
                    @Override
                    public void onNext(String body) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }

                }));
    }

}
