package com.tencent.map.engine.miscellaneous;

/**
 * An event ahead of the attached point (its type, value, distance and time to reach it).
 */
public class AttachedEventPoint {
    public int type;
    public int value;
    /**
     * distance and time are counted from the attached point to the event.
     */
    public int distance;
    public int time;
    public String extra;
}
