package com.tencent.navi.entity;

/**
 * The kinds of advice the message-center gives for the intersection ahead (NewRoadEntity.EventBean type).
 */
public enum RemindEnum {
    /** 绿灯通行 */
    REMIND_GREEN_PASS(1),
    /** 红灯预警 */
    REMIND_RED_WARNING(2),
    /** 绿灯起步 */
    REMIND_GREEN_START(3);

    /**
     * This is the number sent in EventBean's type; match on it, not on ordinal(). For example,
     * ordinal() of REMIND_GREEN_PASS is 0, but its type is 1.
     */
    private final int type;

    RemindEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
