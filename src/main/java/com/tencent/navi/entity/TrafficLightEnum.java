/*
 * Enumerates vehicle signal light states as ids 1 to 8, each paired with a Chinese description;
 * getId and getTag return the two values.
 */
package com.tencent.navi.entity;

/**
 * 信号灯 车行信号灯指示
 */
public enum TrafficLightEnum {
    DARK(1, "信号灯未工作"),
    RDD_FLASHING(2, "红灯闪烁"),
    RDD(3, "红灯"),
    GREEN_FLASHING(4, "绿灯闪烁"),
    GREEN(5, "绿灯"),
    GREEN_PROTECTED(6, "受保护相位绿灯（箭头灯）"),
    yellow(7, "黄灯"),
    yellow_FLASHING(8, "黄灯闪烁");
    int id;
    String tag;

    TrafficLightEnum(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
