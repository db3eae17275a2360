/*
 * Carries one route event's type, value, distance, time and extra text; each setter fills one
 * field on its own, so a caller may set any subset of them.
 */
package com.tencent.map.ama.data.route;

/**
 * An event on the route ahead of the attached point.
 */
public class RouteEvent {
    private int type;
    private int value;
    private int distance;
    private int time;
    private String extra;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
