/*
 * A road event as message-center returns it, read-only here: its id, kind code, title, and
 * position as separate latitude and longitude doubles.
 */
package com.tencent.navi.entity;

/**
 * A road event near the driver: construction, accident... (message-center /traffic-event/list).
 */
public class RoadEventInfo {

    private String id;
    private int eventType;
    private String title;
    private double eventLat;
    private double eventLon;

    public String getId() {
        return id;
    }

    public int getEventType() {
        return eventType;
    }

    public String getTitle() {
        return title;
    }

    public double getEventLat() {
        return eventLat;
    }

    public double getEventLon() {
        return eventLon;
    }
}
