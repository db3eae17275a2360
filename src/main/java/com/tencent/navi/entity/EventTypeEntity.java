/*
 * Integer codes for traffic event categories, defined as constants only. Values run consecutively
 * from 1 to 11 with no gaps, so 0 or any value above 11 matches no category defined here.
 */
package com.tencent.navi.entity;

public class EventTypeEntity {

    /**
     * 交通事故
     */
    public static final int TRAFFIC_ACCIDENT = 1;

    /**
     * 交通管制
     */
    public static final int TRAFFIC_CONTROL = 2;

    /**
     * 道路施工
     */
    public static final int ROAD_CONSTRUCTION = 3;

    /**
     * 路面遗留物
     */
    public static final int OBSTACLES_ON_THE_ROAD = 4;

    /**
     * 交通活动
     */
    public static final int TTRAFFIC_ACTIVITY = 5;

    /**
     * 恶劣天气
     */
    public static final int BAD_WEATHER = 6;

    /**
     * 灾害灾难
     */
    public static final int DISASTER = 7;

    /**
     * 拥堵
     */
    public static final int CONGESTION = 8;

    /**
     * 执法检查
     */
    public static final int EXAMINATION = 9;

    /**
     * 一般事故
     */
    public static final int GENERAL_ACCIDENT = 10;

    /**
     * 积水
     */
    public static final int STAGNANT_WATER = 11;

}
