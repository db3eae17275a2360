package com.zendalia.maas.app.base.event

/**
 * @description 全局事件常量
 */
object Event {
    /**
     * 登录成功事件常量
     */
    const val LOGIN_SUCCESS = "登录成功"

    /**
     * 支付成功事件常量
     */
    const val PAY_SUCCESS = "支付成功"

    /**
     * 验票成功事件常量
     */
    const val CHECK_TICKET_SUCCESS = "验票成功"

    /**
     * 未读消息数量更新事件常量
     */
    const val UN_READ_MESSAGE_COUNT_UPDATE = "消息未读数量变化"

    /**
     * 未读反馈消息数量更新事件常量
     */
    const val UN_READ_FEEDBACK_COUNT_UPDATE = "反馈消息未读数量变化"


    /**
     * 发布租车需求成功事件常量
     */
    const val SEND_RENT_CAR_REQUIRE_SUCCESS = "发布租车需求成功"

    /**
     * 取消班车预约事件常量
     */
    const val CANCEL_SUBSCRIBE = "取消班车预约"

    /**
     * 取消订单支付事件常量
     */
    const val CANCEL_ORDER_WITHOUT_PAY = "取消订单支付"

    /**
     * 取消订单完成事件常量
     */
    const val CANCEL_ORDER = "取消订单成功"

    /**
     * 登出事件常量
     */
    const val LOGIN_OUT = "退出登录"

    /**
     * 用户同意隐私政策事件常量
     */
    const val AGREE_PRIVACY = "同意用户隐私协议"

    /**
     * 更新收藏状态
     */
    const val UPDATE_COLLECTION_STATUS= "更新收藏状态"

    /**
     * 新建反馈成功
     */
    const val ADD_FEEDBACK= "增加用户反馈"

    /**
     * 绑定手机
     */
    const val BIND_PHONE= "绑定手机"

    /**
     * 添加推荐定制公交
     */
    const val ADD_RECOMMEND_CUSTOMER_CAR= "增加推荐定制公交"
}
