/*
 * Builds user-center and message-center URLs from a base held in the string resource
 * navigator_service_url. The base is read through the context from NavigationInitUtils on every
 * call. A route prefix is appended directly to the base, and an interface path starting with a
 * slash follows it. So the resource must end with a slash to form, for example, base +
 * "message-center/spat".
 */
package com.tencent.navi.network;

import com.tencent.navi.R;
import com.tencent.navi.utils.NavigationInitUtils;

/**
 * 所有地址管理
 */
public class NavigatorUrlManager {

    /**
     * 正式
     */
    private static final String BASE_URL_RELEASE = "http://203.0.113.30:41887/";


    /**
     * 开发
     */
    private static final String BASE_URL_DEV = "http://203.0.113.20:8080/";

    /**
     * 用户中心路由前缀
     */
    private static final String SERVICE_USER = "user-center";

    /**
     * 消息中心路由前缀
     */
    private static final String SERVICE_MESSAGE = "message-center";

    /**
     * 获取user-center地址
     */
    public static String getServiceUser() {
        // Returns the user-center root, base + "user-center", to which a UserCenterInterFace path
        // is appended.
        return getBaseUrl().concat(SERVICE_USER);
    }

    /**
     * 获取message-center地址
     */
    public static String getServiceMessage() {
        // Returns the message-center root, which MessageCenterHttpSource and the drive-test log
        // upload build all their request URLs from.
        return getBaseUrl().concat(SERVICE_MESSAGE);
    }

    /**
     * 获取当前baseUrl
     */
    private static String getBaseUrl() {
        // NavigationInitUtils must already hold a context before the first URL is built, since the
        // resource is read through it.
        return NavigationInitUtils.getContext().getString(R.string.navigator_service_url);
    }

    /**
     * 用户中心接口定义
     */
    public static class UserCenterInterFace {

        /**
         * 登陆
         */
        public static final String LOGIN = "/app/user/cat/login";

        /**
         * 获取服务安全地址
         */
        public static final String SERVICE_SECURE_URL = "/app/auth";

        /**
         * 获取收藏信息
         */
        public static final String GET_COLLECTION_ADDRESS_LIST = "/store/address/list-my";

        /**
         * 获取收藏信息状态
         */
        public static final String GET_COLLECTION_ADDRESS_STATE = "/store/address/get-status/";

        /**
         * 添加收藏信息
         */
        public static final String ADD_COLLECTION_ADDRESS = "/store/address";

        /**
         * 修改收藏信息
         */
        public static final String UPDATE_COLLECTION_ADDRESS = "/store/address/";

        /**
         * 上报导航状态
         */
        public static final String ADD_NAVIGATION_RECORD = "/navigation/record";
    }

    /**
     * 消息中心接口定义
     */
    public static class MessageCenterInterFace {

        /**
         * 获取红绿灯数据
         */
        public static final String POST_SPAT = "/spat";

        /**
         * 获取事件列表
         */
        public static final String TRAFFIC_EVENT_LIST = "/traffic-event/list";
        /**
         * 上传日志
         */
        public static final String DRIVE_TEST_LOG = "/test-log";

        /**
         * 获取路测设备列表
         */
        public static final String NAVIGATION_RUS_SITE = "/navigation-rus-site";

        /**
         * 获取抓拍图片
         */
        public static final String SNAP_PICTURE = "/navigation/snap/picture";

        /**
         * 获取监测设备列表
         */
        public static final String TRAFFIC_DEVICE_LIST = "/traffic-device-info/list";

    }
}
