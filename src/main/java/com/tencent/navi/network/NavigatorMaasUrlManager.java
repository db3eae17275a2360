/*
 * Builds member-service URLs. The base comes from NavigatorManager and the lty-maas-member prefix
 * is appended to it directly. Each MaasInterFace path starts with a slash, giving for example base
 * + "lty-maas-member/api/board/remind".
 */
package com.tencent.navi.network;

import com.tencent.navi.utils.NavigatorManager;

public class NavigatorMaasUrlManager {

    /**
     * 正式
     */
    private static final String BASE_URL_RELEASE = "https://maas.service.example:41886/";

    /**
     * 开发
     */
    private static final String BASE_URL_DEV = "http://203.0.113.10:10900/";

    /**
     * 路由前缀
     */
    private static final String LTY_MAAS_MEMBER = "lty-maas-member";

    /**
     * 获取lty_maas_member地址
     */
    public static String getLtyMaasMember() {
        return getBaseUrl().concat(LTY_MAAS_MEMBER);
    }

    /**
     * 获取当前baseUrl
     */
    private static String getBaseUrl() {
        // The base is read on every call, so a change in NavigatorManager applies to the next URL
        // built.
        return NavigatorManager.getInstance().getBaseUrl();
    }

    /**
     * 接口定义
     */
    public static class MaasInterFace {

        /**
         * 提醒
         */
        public static final String REMIND = "/api/board/remind";

        /**
         * 添加/更新活跃的rsuId
         */
        public static final String ADD_RSU_DATA = "/api/rsu/addRsuData";


    }

}
