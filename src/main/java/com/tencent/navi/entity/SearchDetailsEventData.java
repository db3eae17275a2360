package com.tencent.navi.entity;

/**
 * A place handed on from a search result's details: its coordinates as text, address and title.
 */
public class SearchDetailsEventData {

    /**
     * lat and lon are strings; parse them before building a LocationData, which takes doubles.
     */
    private String lat;
    private String lon;
    private String address;
    private String title;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }
}
