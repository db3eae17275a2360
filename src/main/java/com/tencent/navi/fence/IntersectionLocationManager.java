/*
 * Singleton holding an intersection list loaded from the IntersectionLocation.json asset. The
 * first getter or lookup call parses the asset into the list and sets isLocal. After that, every
 * getter or lookup call also enqueues an HTTP GET to INTERSECTIONLOCATION_URL, whose callback only
 * closes the response. The list therefore stays as loaded, or as last passed to
 * setIntersectionLocationEntities. Callers receive the held list itself.
 */
package com.tencent.navi.fence;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.navi.config.ConstantConfig;
import com.tencent.navi.network.OKHttpClientUtils;
import com.tencent.navi.utils.JsonUtils;
import com.tencent.navi.utils.NavigationInitUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IntersectionLocationManager {

    private IntersectionLocationManager() {
    }

    private static class SingletonInstance {
        /**
         * The holder class is initialised on the first getInstance call, which gives lazy creation
         * that the JVM makes thread-safe.
         */
        private static IntersectionLocationManager INSTANCE = new IntersectionLocationManager();
    }

    public static IntersectionLocationManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private List<IntersectionLocationEntity> intersectionLocationEntities = null;

    private boolean isLocal = false;

    public List<IntersectionLocationEntity> getIntersectionLocationEntities() {
        // A null list, including one left by setIntersectionLocationEntities(null), triggers a
        // reload from the asset.
        if (intersectionLocationEntities == null) {
            initIntersectionLocationEntities();
        }

        if (isLocal) {
            httpIntersectionLocationEntities();
        }

        return intersectionLocationEntities;
    }

    public IntersectionLocationEntity findIntersectionLocationByRSUID(String rsuid) {
        if (intersectionLocationEntities == null) {
            initIntersectionLocationEntities();
        }
        if (isLocal) {
            httpIntersectionLocationEntities();
        }
        // A linear scan returns the first entry whose rsuid equals the argument. A null argument
        // matches nothing, while the stored entries need non-null rsuid values.
        for (IntersectionLocationEntity intersectionLocationEntity : intersectionLocationEntities) {
            if (intersectionLocationEntity.getRsuid().equals(rsuid)) {
                return intersectionLocationEntity;
            }
        }
        return null;
    }

    public void setIntersectionLocationEntities(List<IntersectionLocationEntity> intersectionLocationEntities) {
        this.intersectionLocationEntities = intersectionLocationEntities;
    }

    /**
     * 从 assets 中的本地文件加载路口数据
     */
    private void initIntersectionLocationEntities() {
        // Set before reading, so even an empty or unreadable asset marks the data as local.
        isLocal = true;
        String json = getJson(NavigationInitUtils.getContext(), "IntersectionLocation.json");
        // An empty result, such as from a missing asset, yields an empty list rather than null, so
        // the lookup loop needs no null check.
        if (TextUtils.isEmpty(json)) {
            intersectionLocationEntities = new ArrayList<>();
        } else {
            intersectionLocationEntities = JsonUtils.parseToArrayList(json, IntersectionLocationEntity.class);
        }
    }

    public void httpIntersectionLocationEntities() {
        OKHttpClientUtils.getInstance()
                .getRequest(ConstantConfig.INTERSECTIONLOCATION_URL)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });

    }

    /**
     * Concatenates the asset's lines with their line breaks removed. On IOException it prints the
     * stack trace and returns whatever was read, which may be an empty string.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), StandardCharsets.UTF_8));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);

            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
