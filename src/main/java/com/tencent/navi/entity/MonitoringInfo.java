package com.tencent.navi.entity;

/**
 * A traffic camera near the driver (message-center /traffic-device-info/list).
 */
public class MonitoringInfo {

    private String deviceNo;
    /**
     * lat and lon are strings, unlike the double coordinates of RoadEventInfo.
     */
    private String lat;
    private String lon;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
