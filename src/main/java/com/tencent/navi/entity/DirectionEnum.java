/*
 * Lists eight compass directions, four cardinal then four intercardinal, each carrying a Chinese
 * label returned by getTag.
 */
package com.tencent.navi.entity;

public enum DirectionEnum {

    EAST("东"), SOUTH("南"), WEST("西"), NORTH("北"),

    SOUTHEAST("东南"), SOUTHWEST("西南"), NORTHWEST("西北"), NORTHEAST("东北");

    String tag;

    DirectionEnum(String v) {
        tag = v;
    }

    public String getTag() {
        return tag;
    }
}
